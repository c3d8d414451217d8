/*
 * Loads a paged list through a LoadDataModel and pushes the results to a LoadDataView. refresh
 * resets to the first page and loadMore moves to the next page; both then call loadData, which
 * asks the model for that page's URL. The model's callback parses the response, or falls back to
 * cached JSON for results -1 and -2 on the first page. showViewByDataList then decides between the
 * data, no-network and no-data views, and sets the load-more flag. pageIndex is shared by all of
 * these steps, and the callback reads it when the request completes, not when it was sent.
 */
package com.evvalio.unlock.mvp.presenter;

import android.content.Context;

import com.evvalio.unlock.mvp.model.LoadDataModel;
import com.evvalio.unlock.mvp.view.loadData.LoadDataView;

import java.util.ArrayList;
import java.util.List;

public class LoadDataPresenter<T> {

    private static final int FIRST_PAGE_INDEX = 1;

    private LoadDataView<T> loadDataView;
    private Context context;
    private LoadDataModel<T> loadDataModel;

    /**
     * Starts at 1 and is moved by refresh, loadMore and the rollback in showViewByDataList, so it
     * always names the page most recently requested or shown.
     */
    private int pageIndex = FIRST_PAGE_INDEX; //页码索引

    public LoadDataPresenter(LoadDataView<T> loadDataView, LoadDataModel<T> loadDataModel) {
        this.loadDataView = loadDataView;
        this.loadDataModel = loadDataModel;
        // The context is taken once from the view's activity and reused for every model request.
        this.context = loadDataView.getActivity();
        initOrRestore();
    }

    public void refresh() {
        initOrRestore();
        if (loadDataView != null) {
            loadDataView.showLoadingView(false);
        }
        loadData();
    }

    public void loadMore() {
        // The page is incremented before the request so getUrl builds the next page's URL; an
        // empty answer undoes this in showViewByDataList.
        pageIndex++;
        if (loadDataView != null) {
            loadDataView.showLoadingView(true);
        }
        loadData();
    }

    public void itemClick(T data) {
        if (this.loadDataModel != null) {
            this.loadDataModel.itemClick(data);
        }
    }

    public void destroy() {
    }

    private void initOrRestore() {
        pageIndex = FIRST_PAGE_INDEX;
    }

    public Context getContext() {
        return this.context;
    }

    private void loadData() {
        this.loadDataModel.loadData(this.context, this.loadDataModel.getUrl(this.pageIndex),
                new LoadDataModel.Callback() {
            @Override
            public void onComplete(int result, String data) {
                List<T> dataList = new ArrayList<T>();
                switch (result) {
                    // Results -1 and -2 fill the list from cache only on the first page; a later
                    // page gets an empty list, which rolls pageIndex back.
                    case -2:
                    case -1:
                        // 第一页读取缓存数据
                        if (pageIndex == FIRST_PAGE_INDEX) {
                            dataList = LoadDataPresenter.this.loadDataModel.analysisData(
                                    LoadDataPresenter.this.loadDataModel.getJsonDataFromCache());
                        }
                        showViewByDataList(result, dataList);
                        break;
                    case 0:
                        dataList = LoadDataPresenter.this.loadDataModel.analysisData(data);
                        // The raw response of the first page is cached whether or not it parsed to
                        // any items.
                        boolean isFirstPage = (pageIndex == FIRST_PAGE_INDEX);
                        showViewByDataList(result, dataList);

                        // 第一页缓存数据
                        if (isFirstPage) {
                            LoadDataPresenter.this.loadDataModel.saveJsonDataToCache(data);
                        }
                        break;
                    // Any other result code is ignored, so no view is updated.
                    default: break;
                }
            }
        });
    }

    private void showViewByDataList(int result, List<T> dataList) {
        if (loadDataView != null) {
            // Taken before the rollback below, so an empty later page still reports itself to the
            // view as a load-more.
            boolean isLoadMore = (pageIndex != FIRST_PAGE_INDEX);
            if (dataList != null && dataList.size() != 0) {
                loadDataView.showDataListView(isLoadMore, dataList);
            } else {
                // 无数据且为加载更多时, 页码索引恢复加载前那页
                if (pageIndex != FIRST_PAGE_INDEX) {
                    pageIndex--;
                }
                // Only result -1 shows the no-network view; -2 and 0 with no items show the
                // no-data view.
                if (result == -1) {
                    loadDataView.showNoNetworkView(isLoadMore);
                } else {
                    loadDataView.showNoDataView(isLoadMore);
                }
            }
            boolean canLoadMore = true;
            // canLoadMore is always true, so the flag is simply the opposite of the model's
            // isLoadOver.
            loadDataView.setCanLoadMore(this.loadDataModel.isLoadOver() ? false : canLoadMore);
        }
    }
}
