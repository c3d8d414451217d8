/*
 * Provides the community screens' transitions: a screen opens by sliding in from the right and
 * closes by sliding in from the left.
 */
package com.evvalio.unlock.model.community;

import android.app.Activity;

import com.evvalio.unlock.R;
import com.callevel.community.imp.ActivityAnimImp;

public class TTActivityAnim implements ActivityAnimImp {

    @Override
    public void startActivityAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void finishActivityAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
