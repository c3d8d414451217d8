package com.evvalio.unlock.youmeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push with the custom payload "refreshTask" asks the task service to fetch the day's tasks again. */
@RunWith(RobolectricTestRunner.class)
public class PushRefreshTaskTest {

    @Test
    public void refreshTaskPushIsPassedOnAndOtherPayloadsAreDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // TTApplication.onCreate sets the handler
        PushAgent push = PushAgent.getInstance(app);
        push.enable();
        push.deliver(new UMessage(new JSONObject("{\"custom\":\"somethingElse\"}")));
        push.deliver(new UMessage(new JSONObject("{\"custom\":\"refreshTask\"}")));

        List<String> actions = new ArrayList<String>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        assertEquals(1, Collections.frequency(actions, "action.brocase.REFRESH_TASK"));
    }
}
