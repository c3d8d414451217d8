/*
 * Lists locks by one author through a LockItemRecyclerView backed by SameAuthorLockItemModel. The
 * author name comes from the "author_name" argument. onCreate creates the wrapper only for a
 * non-empty name, but the getter creates it whenever it is still null, so layout and views are
 * built even when the name is empty.
 */
package com.evvalio.unlock.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evvalio.unlock.mvp.model.SameAuthorLockItemModel;
import com.evvalio.unlock.mvp.view.LockItemRecyclerView;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerView;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.tab.TabFragment;

/**
 * 同作者锁屏
 */
public class SameAuthorFragment extends TabFragment<DailyLockerMainActivity> {
    private static final String TAG = SameAuthorFragment.class.getSimpleName();
    private LoadDataRecyclerView<LockItem> lockItemRecyclerView;
    /**
     * Author name passed to the model; the model keeps the value it had when the wrapper was
     * created.
     */
    private String AuthorName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here. A missing "author_name" leaves the name null, and
        // the equals call below then throws.
        AuthorName = getArguments().getString("author_name");
        Log.e(TAG, "作者名称 ： " + AuthorName);
        if (!AuthorName.equals("")) {
            setLockItemRecyclerView();
        }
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
     * Creates the wrapper only while it is null, so later changes to AuthorName do not reach the
     * model.
     */
    public void setLockItemRecyclerView() {
        if (lockItemRecyclerView == null) {
            lockItemRecyclerView = new LockItemRecyclerView(getHostActivity(), new SameAuthorLockItemModel(getActivity(), AuthorName));
        }
    }
}
