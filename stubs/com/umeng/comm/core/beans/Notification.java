// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.Notification): a system message to a user.
package com.umeng.comm.core.beans;

public class Notification extends BeanBase {
    public CommUser from;
    public String msg;
    /** "yyyy-MM-dd HH:mm" */
    public String timeStamp;
    public String type;
}
