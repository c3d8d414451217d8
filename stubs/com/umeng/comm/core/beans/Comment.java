// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.Comment): a comment on a feed.
package com.umeng.comm.core.beans;

public class Comment extends BeanBase {
    public String feedId;
    public String text;
    /** milliseconds, as a string */
    public String createTime;
    public CommUser creator;
    public CommUser replyUser;
    /** the page after the one this comment came in */
    public String nextPageUrl;
}
