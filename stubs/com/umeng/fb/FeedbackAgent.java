// Stand-in for Umeng feedback's FeedbackAgent (not served here): keeps the user's feedback
// conversation on the device (preferences). No feedback server exists, so sync, audio feedback and
// feedback push do nothing and no developer reply ever arrives.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedbackAgent {
    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_fb_stub", Context.MODE_PRIVATE);
    }

    public Conversation getDefaultConversation() {
        String id = prefs.getString("default_conversation", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("default_conversation", id).apply();
        }
        return new Conversation(prefs, id);
    }

    public Conversation getConversation(String id) {
        return new Conversation(prefs, id);
    }

    public void sync() {
    }

    public void openAudioFeedback() {
    }

    public void openFeedbackPush() {
    }

    /** One feedback conversation: the user's messages in the order sent. */
    public static class Conversation {
        private final SharedPreferences prefs;
        private final String id;

        Conversation(SharedPreferences prefs, String id) {
            this.prefs = prefs;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public List<String> getReplyList() {
            List<String> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(prefs.getString("conversation_" + id, "[]"));
                for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
            } catch (JSONException ignored) {
            }
            return list;
        }

        public void addUserReply(String text) {
            JSONArray array = new JSONArray(getReplyList());
            array.put(text);
            prefs.edit().putString("conversation_" + id, array.toString()).apply();
        }
    }
}
