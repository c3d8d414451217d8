/*
 * Severity levels passed to LogUtils.printf, as in MakeMoneyShowLogic.
 */
package com.evvalio.unlock.enumobj;

public enum LogType {
    ERROR,
    WARING,
    INFO
}
