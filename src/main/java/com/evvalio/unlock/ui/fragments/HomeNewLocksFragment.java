/*
 * New locks tab that hands its layout id, view lookup and initialisation to a LockItemRecyclerView
 * backed by NewLockItemModel. The wrapper is created in onCreate and also by the getter, so
 * whichever lifecycle call reaches it first creates the single instance.
 */
package com.evvalio.unlock.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.evvalio.unlock.mvp.model.NewLockItemModel;
import com.evvalio.unlock.mvp.view.LockItemRecyclerView;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerView;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.tab.TabFragment;

public class HomeNewLocksFragment extends TabFragment<DailyLockerMainActivity> {

    /**
     * Holds the list, its layout and its model; every lifecycle hook below delegates to it.
     */
    private LoadDataRecyclerView<LockItem> lockItemRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLockItemRecyclerView();
    }

    @Override
    protected int getContentView() {
        return getLockItemRecyclerView().getContentView();
    }

    @Override
    protected void findViews(View view) {
        getLockItemRecyclerView().findViews(view);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        getLockItemRecyclerView().initViews(view);
    }

    public LoadDataRecyclerView<LockItem> getLockItemRecyclerView() {
        setLockItemRecyclerView();
        return lockItemRecyclerView;
    }

    /**
     * Creates the wrapper only while it is null, so repeated calls keep the same view and model.
     */
    public void setLockItemRecyclerView() {
        if (lockItemRecyclerView == null) {
            lockItemRecyclerView = new LockItemRecyclerView(getHostActivity(), new NewLockItemModel(getHostActivity()));
        }
    }
}
