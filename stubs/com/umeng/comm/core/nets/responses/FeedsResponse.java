// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.FeedsResponse): a page of feeds.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

public class FeedsResponse extends PagerResponse<List<FeedItem>> {
}
