package com.evvalio.unlock.mvp.view.loadData;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row: a spinner with text while loading; in the normal and failed states a click shows
 * loading and runs the listener (load the next page); "no more" ignores clicks.
 */
public class DefaultLoadMoreView implements LoadMoreView {

    private final View.OnClickListener onRetryClickListener;
    private LinearLayout view;
    private ProgressBar progressBar;
    private TextView textView;
    private boolean clickable;

    public DefaultLoadMoreView(View.OnClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    @Override
    public View createView(Context context) {
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        view.addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(pad, 0, 0, 0);
        view.addView(textView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable && onRetryClickListener != null) {
                    showLoading();
                    onRetryClickListener.onClick(v);
                }
            }
        });
        showNormal();
        return view;
    }

    private void show(boolean loading, String text, boolean clickable) {
        this.clickable = clickable;
        if (view != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            textView.setText(text);
        }
    }

    @Override
    public void showLoading() {
        show(true, "正在加载…", false);
    }

    @Override
    public void showFail() {
        show(false, "加载失败，点击重试", true);
    }

    @Override
    public void showNormal() {
        show(false, "加载更多", true);
    }

    @Override
    public void showNomore() {
        show(false, "没有更多了", false);
    }
}
