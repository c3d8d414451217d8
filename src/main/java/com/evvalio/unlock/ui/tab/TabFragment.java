package com.evvalio.unlock.ui.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: inflates getContentView, then runs findViews and initViews on it. T is the
 * activity type the subclass expects; getHostActivity only casts, so a subclass hosted elsewhere
 * must use it as a plain activity.
 */
public abstract class TabFragment<T extends FragmentActivity> extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        findViews(view);
        initViews(view);
        return view;
    }

    protected abstract int getContentView();

    protected abstract void findViews(View view);

    protected void initViews(View view) {
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewWithGeneric(View view, int id) {
        return (V) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public T getHostActivity() {
        return (T) getActivity();
    }
}
