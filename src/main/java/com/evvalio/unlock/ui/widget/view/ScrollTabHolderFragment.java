/*
 * Base fragment for tabbed scroll pages. It keeps the ScrollTabHolder given to setScrollTabHolder
 * for subclasses, and onScroll is an empty default that subclasses may override.
 */
package com.evvalio.unlock.ui.widget.view;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

public abstract class ScrollTabHolderFragment extends Fragment implements
        ScrollTabHolder {
    protected ScrollTabHolder mScrollTabHolder;
    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    /**
     * pagePosition identifies which tab page scrolled; nothing happens here unless a subclass
     * overrides it.
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount, int pagePosition) {
    }
}
