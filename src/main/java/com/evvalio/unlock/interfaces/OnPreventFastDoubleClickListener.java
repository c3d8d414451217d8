/*
 * Click listener that disables the clicked view and re-enables it 500 ms later through the
 * application handler, so rapid repeat clicks are ignored.
 */
package com.evvalio.unlock.interfaces;

import android.view.View;

import com.evvalio.unlock.TTApplication;

public class OnPreventFastDoubleClickListener implements View.OnClickListener {

    @Override
    public void onClick(final View view) {
        view.setEnabled(false);
        TTApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
                TTApplication.getHandler().removeCallbacks(this);
            }
        }, 500);
    }
}
