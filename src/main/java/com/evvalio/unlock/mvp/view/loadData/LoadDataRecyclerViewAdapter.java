package com.evvalio.unlock.mvp.view.loadData;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter rows: the optional header (view type 0), the data items (type 1), then the load-more
 * footer (type 2) while setShowFooter(true) and a LoadMoreView exist. Types 0 and 2 span a whole
 * grid row (GridLayoutLoadDataRecyclerView). Positions given to bindItemViewHolder, getItem and
 * OnItemClickListener are data indexes, not adapter positions.
 */
public abstract class LoadDataRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    private final Context context;
    private final View headerView;
    private final LoadMoreView loadMoreView;
    private View footerView;
    private List<T> dataList = new ArrayList<T>();
    private boolean showFooter;
    private OnItemClickListener onItemClickListener;

    public LoadDataRecyclerViewAdapter(Context context, LoadMoreView loadMoreView) {
        this(context, null, loadMoreView);
    }

    public LoadDataRecyclerViewAdapter(Context context, View headerView, LoadMoreView loadMoreView) {
        this.context = context;
        this.headerView = headerView;
        this.loadMoreView = loadMoreView;
    }

    public abstract ItemViewHolder getItemViewHolder(ViewGroup parent);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, T data);

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + dataList.size() + (isShowFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        if (position - headerCount() < dataList.size()) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        if (viewType == TYPE_FOOTER) {
            if (footerView == null) {
                footerView = loadMoreView.createView(context);
            }
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return getItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            int index = position - headerCount();
            bindItemViewHolder(holder, index, dataList.get(index));
        }
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public Context getContext() {
        return context;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = new ArrayList<T>(dataList);
    }

    public void addDataList(List<T> dataList) {
        this.dataList.addAll(dataList);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public boolean isShowFooter() {
        return showFooter && loadMoreView != null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Data row holder: a click reports the row's data index to the adapter's listener. */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position - headerCount());
            }
        }
    }
}
