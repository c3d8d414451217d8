/*
 * Callback that supplies an Intent when a notification view is clicked.
 */
package com.obvelia.common.views.notification;

import android.content.Intent;

public interface NotiCallback {
    Intent OnClickCallBack();
}
