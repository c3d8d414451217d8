package com.evvalio.unlock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The callers tell the buttons apart by index: 0 is the left one, 2 the right (or only) one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<Integer>();
    private final DialogManager.setOnButtonClick record = new DialogManager.setOnButtonClick() {
        @Override
        public void onButtonClick(AlertDialog dialog, int index, ShowShare showShare) {
            clicks.add(index);
        }
    };

    @Test
    public void leftIsZeroRightIsTwoAndTheCallerCloses() {
        new DialogManager(activity, record).setToastRes("t", "m").setButtonRes(0, "cancel", 0, "ok").showDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), "cancel").performClick();
        button(dialog.getWindow().getDecorView(), "ok").performClick();
        assertEquals(Arrays.asList(0, 2), clicks);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void singleButtonIsTheRightOneAndUpdateRightRenamesIt() {
        DialogManager manager = new DialogManager(activity, false, record).setToastRes("t", "m", "ok");
        manager.showDialog();
        manager.updateRight("retry");
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull(button(root, "ok"));
        button(root, "retry").performClick();
        assertEquals(Arrays.asList(2), clicks);
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
