// Stand-in for Umeng feedback's FeedbackFragment (not served here): the conversation screen, built in
// code (no resources needed): the user's kept messages listed, and an input with a send button that
// adds a message to the conversation.
package com.umeng.fb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;

public class FeedbackFragment extends Fragment {
    private static final String KEY_ID = "conversation_id";
    private FeedbackAgent.Conversation conversation;
    private ArrayAdapter<String> adapter;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FeedbackAgent agent = new FeedbackAgent(context);
        String id = getArguments() == null ? null : getArguments().getString(KEY_ID);
        conversation = id == null ? agent.getDefaultConversation() : agent.getConversation(id);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        input.setHint("请输入您的反馈");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            conversation.addUserReply(text);
            input.setText("");
            onRefresh();
        });
        bar.addView(send);
        root.addView(bar);
        onRefresh();
        return root;
    }

    public void onRefresh() {
        if (adapter == null) return;
        adapter.clear();
        adapter.addAll(conversation.getReplyList());
    }
}
