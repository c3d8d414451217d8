package com.torlalio.gridlistviewadapters;

import android.view.View;

/**
 * One cell of a ListGridAdapter row: its root view and the holder of its child views.
 */
public class Card<VH> {

    private final View cardView;
    private final VH viewHolder;

    public Card(View cardView, VH viewHolder) {
        this.cardView = cardView;
        this.viewHolder = viewHolder;
    }

    public View getCardView() {
        return cardView;
    }

    public VH getViewHolder() {
        return viewHolder;
    }
}
