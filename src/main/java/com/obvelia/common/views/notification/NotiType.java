/*
 * Enumerates the four display styles a notification view can take.
 */
package com.obvelia.common.views.notification;

/**
 * 提示信息View样式
 */
public enum NotiType {
    TYPE_SHOW_L,
    TYPE_SHOW_S,
    TYPE_SHOW_S_FIXED_UPDATE_VERSION,
    TYPE_SHOW_S_FIXED
}
