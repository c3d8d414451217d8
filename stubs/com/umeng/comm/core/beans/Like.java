// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.Like): one like of a feed.
package com.umeng.comm.core.beans;

public class Like extends BeanBase {
    public CommUser creator;

    public Like() {
    }

    public Like(CommUser creator) {
        this.creator = creator;
    }
}
