/*
 * Answers screen-scaling queries by delegating to the PhoneScreenUtil instance fetched once in the
 * constructor. Text sizes are fixed base values passed through get720ScaleTextSize: title 32, big
 * 28, normal 26 and small 24.
 */
package com.callevel.community.control;

import android.content.Context;

import com.callevel.community.imp.PhoneScreenImp;

public class DefPhoneScreenImp implements PhoneScreenImp {
    private PhoneScreenUtil phoneScreenUtil;

    public DefPhoneScreenImp(Context context) {
        phoneScreenUtil = PhoneScreenUtil.getInstance(context);
    }

    @Override
    public int get720WScale(int i) {
        return phoneScreenUtil.get720WScale(i);
    }

    public int get720ScaleTextSize(int size) {
        return phoneScreenUtil.get720ScaleTextSize(size);
    }

    @Override
    public int getTitleTextSize() {
        return get720ScaleTextSize(32);
    }

    @Override
    public int getNormalTextSize() {
        return get720ScaleTextSize(26);
    }

    @Override
    public int getSmallTextSize() {
        return get720ScaleTextSize(24);
    }

    @Override
    public int getBigTextSize() {
        return get720ScaleTextSize(28);
    }
}
