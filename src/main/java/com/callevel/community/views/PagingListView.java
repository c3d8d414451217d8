package com.callevel.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header row, always at position 0) and load-more: when the
 * end footer scrolls into view below at least one data row, OnLoadMoreListener runs once until
 * onLoadMoreComplete. setCanLoadMore(false) empties the footer; true shows it again and re-adds it
 * if it was removed.
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** Finger travel divided by this is how far the header opens. */
	private static final int RATIO = 3;

	private LinearLayout mHeadView;
	private ProgressBar mHeadProgress;
	private TextView mHeadTip;
	private int mHeadHeight;
	private int mHeadState = DONE;
	private float mStartY = -1;

	private LinearLayout mEndRootView;
	private LinearLayout mEndContent;
	private ProgressBar mEndProgress;
	private TextView mEndTip;

	private OnLoadMoreListener mLoadMoreListener;
	private OnRefreshListener mRefreshListener;
	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = true;
	private boolean mIsLoadingMore;

	public PagingListView(Context context) {
		super(context);
		init(context);
	}

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PagingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOnScrollListener(this);
		addHeadView();
		mEndRootView = new LinearLayout(context);
		mEndContent = newRow(context);
		mEndProgress = (ProgressBar) mEndContent.getChildAt(0);
		mEndTip = (TextView) mEndContent.getChildAt(1);
		mEndRootView.addView(mEndContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		showEndIdle();
		addFooterView(mEndRootView, null, false);
	}

	/** Adds the pull-to-refresh header, closed. */
	public void addHeadView() {
		mHeadView = newRow(getContext());
		mHeadProgress = (ProgressBar) mHeadView.getChildAt(0);
		mHeadTip = (TextView) mHeadView.getChildAt(1);
		mHeadView.measure(0, 0);
		mHeadHeight = mHeadView.getMeasuredHeight();
		setHeadState(DONE);
		addHeaderView(mHeadView, null, false);
	}

	private LinearLayout newRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(0, pad, 0, pad);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		row.addView(progress);
		TextView tip = new TextView(context);
		tip.setPadding(pad, 0, 0, 0);
		row.addView(tip);
		return row;
	}

	private void setHeadState(int state) {
		if (mHeadView == null) {
			return;
		}
		mHeadState = state;
		mHeadProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		if (state == DONE) {
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mHeadTip.setText("下拉刷新");
		} else if (state == PULL_TO_REFRESH) {
			mHeadTip.setText("下拉刷新");
		} else if (state == RELEASE_TO_REFRESH) {
			mHeadTip.setText("松开刷新");
		} else {
			mHeadView.setPadding(0, 0, 0, 0);
			mHeadTip.setText("正在刷新…");
		}
	}

	private void showEndIdle() {
		mEndProgress.setVisibility(GONE);
		mEndTip.setText("加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && mRefreshListener != null && mHeadView != null && mHeadState != REFRESHING) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
					break;
				case MotionEvent.ACTION_MOVE:
					if (mStartY < 0 && getFirstVisiblePosition() == 0) {
						mStartY = ev.getY();
					}
					if (mStartY >= 0) {
						int open = (int) (ev.getY() - mStartY) / RATIO;
						if (open > 0) {
							setHeadState(open >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
							mHeadView.setPadding(0, open - mHeadHeight, 0, 0);
						} else if (mHeadState != DONE) {
							setHeadState(DONE);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mStartY = -1;
					if (mHeadState == RELEASE_TO_REFRESH) {
						setHeadState(REFRESHING);
						mRefreshListener.onRefresh();
					} else if (mHeadState != DONE) {
						setHeadState(DONE);
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		if (mCanLoadMore && !mIsLoadingMore && mLoadMoreListener != null && hasRows
				&& getFooterViewsCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			mIsLoadingMore = true;
			mEndProgress.setVisibility(VISIBLE);
			mEndTip.setText("正在加载…");
			mLoadMoreListener.onLoadMore();
		}
	}

	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
		showEndIdle();
	}

	public void onRefreshComplete() {
		setHeadState(DONE);
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		mEndContent.setVisibility(canLoadMore ? VISIBLE : GONE);
		if (canLoadMore && getFooterViewsCount() == 0) {
			addFooterView(mEndRootView, null, false);
		}
	}

	public boolean isCanLoadMore() {
		return mCanLoadMore;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
		if (!canRefresh) {
			setHeadState(DONE);
		}
	}

	public LinearLayout getmEndRootView() {
		return mEndRootView;
	}
}
