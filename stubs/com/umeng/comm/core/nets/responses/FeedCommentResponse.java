// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.FeedCommentResponse): a page of comments others left on the user's feeds, each as a feed whose source is the commented one.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

public class FeedCommentResponse extends PagerResponse<List<FeedItem>> {
}
