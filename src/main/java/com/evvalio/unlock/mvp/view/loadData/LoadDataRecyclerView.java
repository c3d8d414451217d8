/*
 * Drives a list screen built on a RecyclerView. It binds the views from a layout and builds a
 * presenter around the given model. It then switches between a loading spinner, a no-network
 * panel, an empty text and the list as the presenter calls the LoadDataView methods. Call
 * findViews before initViews, because initViews uses the found views and ends by asking the
 * presenter for its first refresh. Subclasses supply the adapter and may supply a layout manager.
 * One footer load-more view is shared by the adapter, the scroll listener and the show methods,
 * and each isLoadMore flag chooses whether only the footer or the whole screen shows the state.
 */
package com.evvalio.unlock.mvp.view.loadData;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mvp.model.LoadDataModel;
import com.evvalio.unlock.mvp.presenter.LoadDataPresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadDataRecyclerView<T> implements LoadDataView<T> {

    private Activity activity;
    private TextView textEmpty;
    private View client_no_net;
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView and null until then, so setCanLoadMore and showDataListView need
     * initViews to have run.
     */
    private LoadDataRecyclerViewAdapter<T> adapter;
    private TextView text_nonet_retry, text_nonet_tip;
    private ProgressBar progress_bar;
    /**
     * Created in initViews through setLoadDataPresenterModel, and replaced by each later call to
     * that method.
     */
    private LoadDataPresenter<T> loadDataPresenter;
    private LoadMoreView loadMoreView;
    private LoadDataModel<T> loadDataModel;

    public LoadDataRecyclerView(Activity context, LoadDataModel<T> loadDataModel) {
        this.activity = context;
        this.loadDataModel = loadDataModel;
    }

    /**
     * Layout that must contain every id findViews looks up.
     */
    public int getContentView() {
        return R.layout.fragment_lock_item_list;
    }

    public void findViews(View view) {
        // Uses the platform empty id, so the layout must declare android:id/empty for the empty
        // text.
        textEmpty = (TextView) view.findViewById(android.R.id.empty);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        client_no_net = view.findViewById(R.id.client_no_net);
        text_nonet_retry = (TextView) view.findViewById(R.id.nonet_retry);
        text_nonet_tip = (TextView) view.findViewById(R.id.nonet_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    }

    public void initViews(View view) {
        // The presenter has to exist before the retry listener, the recycler callbacks and the
        // refresh below can reach it.
        setLoadDataPresenterModel(loadDataModel);

        // Underlines the retry text so it reads as a link. setFlags replaces every paint flag, so
        // anti-aliasing is switched back on next.
        text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_nonet_retry.getPaint().setAntiAlias(true);

        text_nonet_retry.setTextSize(TTApplication.getAppThemeUtil().getFontLarge(activity));
        text_nonet_tip.setTextSize(TTApplication.getAppThemeUtil().getFontLarge(activity));
        textEmpty.setTextSize(TTApplication.getAppThemeUtil().getFontLarge(activity));

        text_nonet_retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                loadDataPresenter.refresh();
            }
        });

        initRecyclerView();

        // The first load starts only after the adapter and layout manager are attached, so the
        // callbacks find them ready.
        loadDataPresenter.refresh();
    }

    private void initRecyclerView() {
        // The cast requires the RecyclerView's parent in the layout to be a RelativeLayout; any
        // other parent throws ClassCastException here.
        RelativeLayout.LayoutParams recyclerViewParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerViewParams.leftMargin = TTApplication.getAppThemeUtil().get720WScale(activity, R.integer.app_lock_item_horizontal_spacing);
        recyclerViewParams.rightMargin = TTApplication.getAppThemeUtil().get720WScale(activity, R.integer.app_lock_item_horizontal_spacing);
        recyclerViewParams.topMargin = TTApplication.getAppThemeUtil().get720WScale(activity, R.integer.app_lock_item_horizontal_spacing);
        recyclerView.setHasFixedSize(true);

        // Tapping the footer asks for the next page again, for example after showFail has marked
        // it failed.
        loadMoreView = new DefaultLoadMoreView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadDataPresenter != null) {
                    loadDataPresenter.loadMore();
                }
            }
        });
        // The subclass builds the adapter around the footer so the adapter can render it as an
        // extra row.
        adapter = getAdapter(loadMoreView);

        recyclerView.setAdapter(adapter);

        // If the subclass returns null, the screen falls back to a single-column vertical list.
        LinearLayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(activity);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Scrolling triggers a page load only while the footer is shown, so setCanLoadMore(false)
        // stops further page requests from scrolling.
        recyclerView.setOnScrollListener(new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (loadDataPresenter != null && adapter.isShowFooter()) {
                    loadDataPresenter.loadMore();
                }
            }
        });

        // The adapter position is passed straight to adapter.getItem.
        adapter.setOnItemClickListener(new LoadDataRecyclerViewAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (loadDataPresenter != null) {
                    loadDataPresenter.itemClick(adapter.getItem(position));
                }
            }
        });
    }

    public abstract LinearLayoutManager getLayoutManager();

    public abstract LoadDataRecyclerViewAdapter<T> getAdapter(LoadMoreView loadMoreView);

    /**
     * For a page load only the footer changes; for a full load the spinner replaces every other
     * panel.
     */
    public void showLoadingView(boolean isLoadMore) {
        if (isLoadMore) {
            if (loadMoreView != null) {
                loadMoreView.showLoading();
            }
        } else {
            if (progress_bar != null) {
                progress_bar.setVisibility(View.VISIBLE);
            }
            if (client_no_net != null) {
                client_no_net.setVisibility(View.GONE);
            }
            if (textEmpty != null) {
                textEmpty.setVisibility(View.GONE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires findViews to have run, because the views are used without checks. The footer is
     * marked failed in both cases, so a tap on it retries.
     */
    public void showNoNetworkView(boolean isLoadMore) {
        progress_bar.setVisibility(View.GONE);
        if (loadMoreView != null) {
            loadMoreView.showFail();
        }
        if (isLoadMore) {
            TTApplication.showToast(activity.getString(R.string.connect_net_tip));
        } else {
            client_no_net.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The empty text appears only for a full load; an empty extra page only marks the footer
     * failed and keeps the list visible.
     */
    public void showNoDataView(boolean isLoadMore) {
        if (progress_bar != null && progress_bar.getVisibility() == View.VISIBLE) {
            progress_bar.setVisibility(View.GONE);
        }
        if (client_no_net != null && client_no_net.getVisibility() == View.VISIBLE) {
            client_no_net.setVisibility(View.GONE);
        }
        if (loadMoreView != null) {
            loadMoreView.showFail();
        }
        if (!isLoadMore) {
            if (textEmpty != null && recyclerView != null) {
                textEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list is treated as empty. isLoadMore appends the list, and otherwise the list
     * replaces the adapter data. The footer is switched on each time, and setCanLoadMore can then
     * hide it.
     */
    public void showDataListView(boolean isLoadMore, List<T> lockItemList) {
        progress_bar.setVisibility(View.GONE);
        client_no_net.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        if (lockItemList == null) {
            lockItemList = new ArrayList<T>();
        }
        if (isLoadMore) {
            adapter.addDataList(lockItemList);
        } else {
            adapter.setDataList(lockItemList);
        }
        adapter.setShowFooter(true);
        adapter.notifyDataSetChanged();
        if (loadMoreView != null) {
            loadMoreView.showNormal();
        }
    }

    /**
     * When false, the footer first shows its no-more state and is then hidden; when true, it is
     * shown again.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        if (!canLoadMore) {
            if (loadMoreView != null) {
                loadMoreView.showNomore();
            }
        }
        adapter.setShowFooter(canLoadMore);
        adapter.notifyDataSetChanged();
    }


    public void refresh() {
        if (loadDataPresenter != null) {
            loadDataPresenter.refresh();
        }

    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public LoadDataRecyclerViewAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * Replaces the presenter. The listeners read this field on every call, so they reach the new
     * presenter.
     */
    public void setLoadDataPresenterModel(LoadDataModel<T> loadDataModel) {
        loadDataPresenter = new LoadDataPresenter<>(this, loadDataModel);
    }

    /**
     * Does nothing before findViews has bound the empty text.
     */
    public void setTextEmpty(String txt) {
        if (textEmpty != null) {
            textEmpty.setText(txt);
        }
    }


}
