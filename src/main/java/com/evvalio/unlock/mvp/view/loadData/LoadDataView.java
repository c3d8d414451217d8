/*
 * Callbacks a list screen exposes so a presenter can show loading, empty, no-network or data
 * states, each split by whether a full load or a next page is in progress.
 */
package com.evvalio.unlock.mvp.view.loadData;

import android.app.Activity;

import java.util.List;

public interface LoadDataView<T> {

    Activity getActivity();

    void showNoDataView(boolean isLoadMore);

    void showLoadingView(boolean isLoadMore);

    void showNoNetworkView(boolean isLoadMore);

    void showDataListView(boolean isLoadMore, List<T> resultData);

    void setCanLoadMore(boolean canLoadMore);

}
