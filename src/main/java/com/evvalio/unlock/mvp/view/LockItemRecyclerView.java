/*
 * Grid-based load-data list for LockItem that passes 3 as the grid argument to its base class. It
 * can carry an optional header view, which it hands to the LockItemRecyclerViewAdapter it builds
 * together with the base class's load-more view.
 */
package com.evvalio.unlock.mvp.view;

import android.app.Activity;
import android.view.View;

import com.evvalio.unlock.mvp.model.LoadDataModel;
import com.evvalio.unlock.mvp.view.loadData.GridLayoutLoadDataRecyclerView;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerViewAdapter;
import com.evvalio.unlock.mvp.view.loadData.LoadMoreView;
import com.evvalio.unlock.obj.LockItem;

public class LockItemRecyclerView extends GridLayoutLoadDataRecyclerView<LockItem> {

    /**
     * This stays null when the constructor without a header is used.
     */
    private View headerView;

    public LockItemRecyclerView(Activity activity, LoadDataModel<LockItem> loadDataModel) {
        super(activity, loadDataModel, 3);
    }

    public LockItemRecyclerView(Activity activity, LoadDataModel<LockItem> loadDataModel, View headerView) {
        super(activity, loadDataModel, 3);
        this.headerView = headerView;
    }

    @Override
    public LoadDataRecyclerViewAdapter<LockItem> getAdapter(LoadMoreView loadMoreView) {
        return new LockItemRecyclerViewAdapter(this.getActivity(), headerView, loadMoreView);
    }
}
