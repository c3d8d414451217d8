package com.evvalio.unlock.youmeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback from the settings row: the message sent is kept and listed when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackRowOpensTheConversationThatKeepsMessages() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View row = settings.findViewById(R.id.set_feed_back);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(ConversationDetailActivity.class.getName(), open.getComponent().getClassName());

        View screen = Robolectric.buildActivity(ConversationDetailActivity.class, open).setup().get().findViewById(R.id.container);
        find(screen, EditText.class).setText("锁屏很好用");
        find(screen, Button.class).performClick();

        screen = Robolectric.buildActivity(ConversationDetailActivity.class, open).setup().get().findViewById(R.id.container);
        ListView list = find(screen, ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("锁屏很好用", list.getAdapter().getItem(0));
    }
}
