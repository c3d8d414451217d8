package com.evvalio.unlock.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical layout around one scrolling child (a GridView or ListView from the layout) with a
 * hidden header above and footer below. Pulling down at the child's top and releasing past the
 * header height calls OnHeaderRefreshListener; pulling up at its bottom past the footer height
 * shows the footer as refreshing and calls OnFooterRefreshListener until onFooterRefreshComplete.
 * Each direction works only while enabled.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int IDLE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;

    private LinearLayout mHeaderView;
    private LinearLayout mFooterView;
    private int mBarHeight;
    private View mContent;
    private int mLastY;
    private boolean mPullingDown;
    private int mHeaderState = IDLE;
    private int mFooterState = IDLE;
    private boolean mEnablePullTorefresh = true;
    private boolean mEnablePullLoadMoreDataStatus = true;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    private String mFooterPullText = "上拉加载更多";
    private String mFooterReleaseText = "松开加载更多";
    private String mFooterRefreshingText = "正在加载…";

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mBarHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mHeaderView = newBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
        params.topMargin = -mBarHeight;
        addView(mHeaderView, 0, params);
        setHeaderState(IDLE);
    }

    private LinearLayout newBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        bar.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        bar.addView(new TextView(context));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFooterView = newBar(getContext());
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        mContent = getChildCount() > 2 ? getChildAt(1) : null;
        setFooterState(IDLE);
    }

    private static void showBar(LinearLayout bar, boolean loading, String text) {
        bar.getChildAt(0).setVisibility(loading ? VISIBLE : GONE);
        ((TextView) bar.getChildAt(1)).setText(text);
    }

    private void setHeaderState(int state) {
        mHeaderState = state;
        showBar(mHeaderView, false, state == RELEASE ? "松开刷新" : "下拉刷新");
    }

    private void setFooterState(int state) {
        mFooterState = state;
        if (mFooterView != null) {
            showBar(mFooterView, state == REFRESHING,
                    state == REFRESHING ? mFooterRefreshingText : state == RELEASE ? mFooterReleaseText : mFooterPullText);
        }
    }

    private int getHeaderTop() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTop(int top) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = top;
        mHeaderView.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = y;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && mContent != null && mFooterState != REFRESHING) {
            int dy = y - mLastY;
            if (Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                return false;
            }
            if (dy > 0 && mEnablePullTorefresh && !mContent.canScrollVertically(-1)) {
                mPullingDown = true;
                return true;
            }
            if (dy < 0 && mEnablePullLoadMoreDataStatus && !mContent.canScrollVertically(1)) {
                mPullingDown = false;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mFooterState == REFRESHING) {
                    return true;
                }
                int top = getHeaderTop() + (y - mLastY) / 2;
                mLastY = y;
                if (mPullingDown) {
                    top = Math.max(top, -mBarHeight);
                    setHeaderTop(top);
                    setHeaderState(top >= 0 ? RELEASE : PULL);
                } else {
                    top = Math.max(Math.min(top, -mBarHeight), -2 * mBarHeight);
                    setHeaderTop(top);
                    setFooterState(top <= -2 * mBarHeight ? RELEASE : PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullingDown) {
                    boolean refresh = mHeaderState == RELEASE;
                    setHeaderState(IDLE);
                    setHeaderTop(-mBarHeight);
                    if (refresh && mOnHeaderRefreshListener != null) {
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    }
                } else if (mFooterState == RELEASE) {
                    setFooterState(REFRESHING);
                    if (mOnFooterRefreshListener != null) {
                        mOnFooterRefreshListener.onFooterRefresh(this);
                    }
                } else if (mFooterState != REFRESHING) {
                    setFooterState(IDLE);
                    setHeaderTop(-mBarHeight);
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    public void onFooterRefreshComplete() {
        setFooterState(IDLE);
        setHeaderTop(-mBarHeight);
    }

    public void setFooterRefreshString(String pull, String release, String refreshing) {
        mFooterPullText = pull;
        mFooterReleaseText = release;
        mFooterRefreshingText = refreshing;
        setFooterState(mFooterState);
    }

    public void setEnablePullTorefresh(boolean enable) {
        mEnablePullTorefresh = enable;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        mEnablePullLoadMoreDataStatus = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }
}
