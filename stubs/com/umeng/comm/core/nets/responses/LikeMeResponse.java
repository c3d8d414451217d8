// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.LikeMeResponse): a page of likes of the user's feeds, each as a feed whose source is the liked one.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

public class LikeMeResponse extends PagerResponse<List<FeedItem>> {
}
