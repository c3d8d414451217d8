/*
 * Lists locally stored locks through a LockItemRecyclerView backed by LocalLockItemModel, with a
 * local empty-state text. The wrapper is created in onCreate and also by the getter, so only one
 * instance exists. It is refreshed on every resume, so the list shows the current local items
 * after returning to the tab.
 */
package com.evvalio.unlock.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.evvalio.unlock.R;
import com.evvalio.unlock.mvp.model.LocalLockItemModel;
import com.evvalio.unlock.mvp.view.LockItemRecyclerView;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerView;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.tab.TabFragment;

public class LocalContentFragment extends TabFragment<DailyLockerMainActivity> {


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
        // Sets the text shown when no local locks are found.
        getLockItemRecyclerView().setTextEmpty(getString(R.string.local_no_data));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, not just once, so changes made elsewhere appear when the tab is
        // shown again.
        getLockItemRecyclerView().refresh();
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
            lockItemRecyclerView = new LockItemRecyclerView(getHostActivity(), new LocalLockItemModel(getHostActivity()));
        }
    }
}
