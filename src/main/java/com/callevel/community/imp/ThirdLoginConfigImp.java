/*
 * Opens a third-party login flow from the Activity it is given.
 */
package com.callevel.community.imp;

import android.app.Activity;

public interface ThirdLoginConfigImp {
    public void OpenThirdLogin(Activity activity);
}
