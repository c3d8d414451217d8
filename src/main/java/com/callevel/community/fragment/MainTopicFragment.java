/*
 * Shows a paged list of activity topics and opens TopicDetailsListActivity for a tapped topic or
 * for one chosen by id. A Handler handles two messages. Message 100 carries a topic id in msg.obj
 * and searches the paging's current data list. Message 0 searches the last loaded list for topicId
 * from the arguments. getListData stores each loaded list and posts message 0 while topicId is
 * set. The handler clears topicId after a match, so that topic opens once. getHandler lets other
 * code post message 100.
 */
package com.callevel.community.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obvelia.common.utils.GsonUtils;
import com.callevel.community.activity.TopicDetailsListActivity;
import com.callevel.community.adapter.TopicAdapter;
import com.callevel.community.adapter.TopicListNetPaging;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.obj.CommunityTopic;

import java.util.Iterator;
import java.util.List;

/**
 * 描     述：活动
 */
public class MainTopicFragment extends BasePagingFragment<CommunityTopic> {

    /**
     * Read from the arguments in onCreate, and set to null once the matching topic has been opened
     * through message 0.
     */
    private String topicId = null;

    /**
     * Written by getListData on every load and refreshed by message 100, so both handler cases
     * search the latest known list.
     */
    private List<CommunityTopic> topics;

    /**
     * Created with the no-argument Handler constructor at field initialization, so messages run on
     * the Looper of the thread that builds the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Unknown message codes are ignored.
                default:
                    return;
                case 100:
                    if (msg.obj != null) {
                        String selectedId = (String) msg.obj;
                        Log.e("", "TOPIC >>> " + selectedId);
                        // Any exception from reading the paging list is swallowed, so topics keeps
                        // its last loaded value.
                        try {
                            topics = getPagingBase().getDataList();
                        } catch (Exception e) {
                        }
                        if (topics != null && !topics.isEmpty()) {
                            Iterator iterator = topics.iterator();
                            CommunityTopic communityTopic;
                            // Walks the list until an id equals selectedId; with ids ["a","b"] and
                            // "b", it logs both and opens "b", while with no match it returns
                            // without opening anything.
                            do {
                                if (!iterator.hasNext())
                                    return;
                                communityTopic = (CommunityTopic) iterator
                                        .next();
                                Log.e("", "communityTopic >> "
                                        + communityTopic.getId());
                            } while (!communityTopic.getId().equals(selectedId));
                            TopicDetailsListActivity.startTopicDetails(
                                    getActivity(), communityTopic);
                        }
                    }
                    break;
                case 0:
                    if (topics != null && !topics.isEmpty()) {
                        Iterator iterator = topics.iterator();
                        CommunityTopic communityTopic;
                        do {
                            if (!iterator.hasNext())
                                return;
                            communityTopic = (CommunityTopic) iterator
                                    .next();
                        } while (!communityTopic.getId().equals(topicId));
                        // Cleared before opening, so later loads that call getListData no longer
                        // post message 0 and do not reopen this topic.
                        topicId = null;
                        TopicDetailsListActivity.startTopicDetails(getActivity(),
                                communityTopic);
                    }
                    break;
            }

        }
    };

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("MainTopicFragment", "onCreate");
        if (getArguments() != null) {
            topicId = getArguments().getString("topicId");
        }

    }

    @Override
    protected void initData() {
        Log.e("MainTopicFragment", "initData()");
        setChildViewMargins(10, 0, 10, 0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
        firstLoad();
        getPagingBase().getListview().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Position minus one indexes the data list, so position 1 opens the first
                        // topic.
                        TopicDetailsListActivity.startTopicDetails(
                                getActivity(), getPagingBase().getDataList()
                                        .get(position - 1));
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("MainTopicFragment", "onViewCreated");
    }

    @Override
    public PagingBase<CommunityTopic> setPagingBase() {
        return new TopicListNetPaging(getActivity()) {

            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj emptyObj = new PagingNoDataObj();
                emptyObj.setTitle("活动正在筹备中，暂无活动可参加");
                return emptyObj;
            }

            @Override
            protected ArrayAdapter<CommunityTopic> setAdapter() {
                TopicAdapter adapter = new TopicAdapter(getActivity());
                return adapter;
            }

            @Override
            public List<CommunityTopic> getListData(List<CommunityTopic> t) {
                // Stored before the handler message is posted, so case 0 finds this list when it
                // runs from the message queue.
                topics = t;
                Log.e("", "json >>> " + GsonUtils.toJson(topics));
                if (topicId != null && !topicId.equals("")) {
                    // Sent on every load while topicId is set; topicId is cleared once the topic
                    // opens.
                    handler.sendEmptyMessage(0);
                }
                return t;
            }
        };
    }
}
