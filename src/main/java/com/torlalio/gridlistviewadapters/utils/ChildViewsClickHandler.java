package com.torlalio.gridlistviewadapters.utils;

import android.view.View;

/**
 * Given to a card's registerChildrenViewClickEvents: each registered child view reports its
 * clicks with the event id it was registered under.
 */
public class ChildViewsClickHandler {

    public interface OnChildViewClickListener {
        void onChildViewClick(View childView, int eventId);
    }

    private final OnChildViewClickListener listener;

    public ChildViewsClickHandler(OnChildViewClickListener listener) {
        this.listener = listener;
    }

    public void registerChildViewForClickEvent(View childView, final int eventId) {
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildViewClick(v, eventId);
            }
        });
    }
}
