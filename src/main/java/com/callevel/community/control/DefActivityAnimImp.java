/*
 * Default activity animation hooks whose two methods are both empty, so starting or finishing an
 * activity adds no custom transition.
 */
package com.callevel.community.control;

import android.app.Activity;

import com.callevel.community.imp.ActivityAnimImp;

public class DefActivityAnimImp implements ActivityAnimImp {
    @Override
    public void startActivityAnim(Activity activity) {
        //定制点：自定义入场效果
    }

    @Override
    public void finishActivityAnim(Activity activity) {
        //定制点：自定义退场效果
    }
}
