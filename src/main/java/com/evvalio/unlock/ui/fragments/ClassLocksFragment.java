/*
 * A tab fragment that shows a list of lock items through a LoadDataRecyclerView, which is fed by a
 * ClassLockItemModel built from the fragment's "id" and "type" arguments. The list view object is
 * created lazily on first access, and the layout id, view lookup and view setup are all handed to
 * it. reLoad builds a new model for another class id, keeps the same type, and refreshes the list.
 */
package com.evvalio.unlock.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.evvalio.unlock.mvp.model.ClassLockItemModel;
import com.evvalio.unlock.mvp.view.LockItemRecyclerView;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerView;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.tab.TabFragment;

public class ClassLocksFragment extends TabFragment<DailyLockerMainActivity> {
    private LoadDataRecyclerView<LockItem> lockItemRecyclerView;
    private ClassLockItemModel classLockItemModel;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type must be read before setLockItemRecyclerView, because building the first model
        // passes type in; reversing these lines would give that model a null type.
        type = getArguments().getString("type");
        setLockItemRecyclerView();
    }

    @Override
    protected int getContentView() {
        return getLockItemRecyclerView().getContentView();
    }

    protected void findViews(View root) {
        getLockItemRecyclerView().findViews(root);
    }


    protected void initViews(View root) {
        super.initViews(root);
        getLockItemRecyclerView().initViews(root);
    }


    /**
     * The list object is reused: only its model is replaced, and refresh reloads the rows from the
     * new class id.
     */
    public void reLoad(String classTypeID) {
        setClassLockItemModel(classTypeID);
        getLockItemRecyclerView().setLoadDataPresenterModel(classLockItemModel);
        getLockItemRecyclerView().refresh();
    }

    /**
     * Going through this getter ensures the list object exists, so callers such as getContentView
     * and findViews get a non-null value whatever order they run in.
     */
    public LoadDataRecyclerView<LockItem> getLockItemRecyclerView() {
        setLockItemRecyclerView();
        return lockItemRecyclerView;
    }

    public void setLockItemRecyclerView() {
        // The null check means the list is built only once, from the "id" argument; later class
        // changes go through reLoad instead.
        if (lockItemRecyclerView == null) {
            setClassLockItemModel(getArguments().getString("id"));
            lockItemRecyclerView = new LockItemRecyclerView(getHostActivity(), classLockItemModel);
        }
    }

    public void setClassLockItemModel(String classTypeID) {
        this.classLockItemModel = new ClassLockItemModel(getHostActivity(), classTypeID, type);
    }


}
