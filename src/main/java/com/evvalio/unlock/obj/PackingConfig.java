/*
 * Serializable set of build switches: two feature flags and an upgrade version number. Until the
 * setters run the flags read false and versionCode reads 0, and nothing here checks the values.
 */
package com.evvalio.unlock.obj;

import java.io.Serializable;

public class PackingConfig implements Serializable{
    private boolean SHOW_AD;//是否开启广告
    private boolean SHOW_MAKE_MONEY;//是否开启赚钱
    private int versionCode;//升级版本号

    public boolean isSHOW_AD() {
        return SHOW_AD;
    }

    public void setSHOW_AD(boolean SHOW_AD) {
        this.SHOW_AD = SHOW_AD;
    }

    public boolean isSHOW_MAKE_MONEY() {
        return SHOW_MAKE_MONEY;
    }

    public void setSHOW_MAKE_MONEY(boolean SHOW_MAKE_MONEY) {
        this.SHOW_MAKE_MONEY = SHOW_MAKE_MONEY;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
