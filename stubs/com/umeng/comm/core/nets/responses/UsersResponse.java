// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.UsersResponse): a page of users.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

import java.util.List;

public class UsersResponse extends PagerResponse<List<CommUser>> {
}
