// Stand-in for the Umeng community SDK (com.umeng.comm.core.nets.responses.NotificationResponse): a page of system messages.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Notification;

import java.util.List;

public class NotificationResponse extends PagerResponse<List<Notification>> {
}
