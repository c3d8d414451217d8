/*
 * Calls onLoadMore when scrolling comes to rest with the last item fully visible, but only if the
 * latest scroll step moved down or right. onScrolled records the direction on each step, and
 * onScrollStateChanged reads it once the list goes idle. An upward scroll that ends at the bottom
 * therefore does not trigger a load.
 */
package com.evvalio.unlock.mvp.view.loadData;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener
{
	public static String TAG = RecyclerOnScrollListener.class.getSimpleName();
	private LinearLayoutManager manager;
	/**
	 * Set by onScrolled and read only when scrolling stops.
	 */
	boolean isSlidingToLast = false;

	public RecyclerOnScrollListener(LinearLayoutManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState)
	{
		// 当不滚动时
		if (newState == RecyclerView.SCROLL_STATE_IDLE)
		{
			// 获取最后一个完全显示的ItemPosition
			int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
			// With 20 items, the load fires only when the last completely visible position is 19.
			int totalItemCount = manager.getItemCount();

			// 判断是否滚动到底部，并且是向右或向下滚动
			if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast)
			{
				// 加载更多功能的代码
				onLoadMore();
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		super.onScrolled(recyclerView, dx, dy);
		// 大于0表示正在向右或向下滚动
		if (dx > 0 || dy > 0)
		{
			// Any positive dx or dy counts; a step where both are zero or negative clears the
			// flag.
			isSlidingToLast = true;
		}
		else
		{
			isSlidingToLast = false;
		}
	}

	public abstract void onLoadMore();
}
