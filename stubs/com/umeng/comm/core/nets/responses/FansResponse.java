// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.FansResponse): a page of fans or followed users.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

import java.util.List;

public class FansResponse extends PagerResponse<List<CommUser>> {
}
