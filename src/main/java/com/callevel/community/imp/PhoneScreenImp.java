/*
 * Screen-size contract: get720WScale maps a width, and four getters give text sizes.
 */
package com.callevel.community.imp;

public interface PhoneScreenImp {

    public int get720WScale(int width);

    public int getTitleTextSize();

    public int getBigTextSize();

    public int getNormalTextSize();

    public int getSmallTextSize();
}
