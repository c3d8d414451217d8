/*
 * Contract for playing transition animations when an Activity is started or finished.
 */
package com.callevel.community.imp;

import android.app.Activity;

public interface ActivityAnimImp {
    public void startActivityAnim(Activity activity);

    public void finishActivityAnim(Activity activity);
}
