// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.CommentResponse): a page of a feed's comments.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;

import java.util.List;

public class CommentResponse extends PagerResponse<List<Comment>> {
}
