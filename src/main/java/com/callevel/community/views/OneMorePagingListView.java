/*
 * A PagingListView with pull-to-refresh turned off in every constructor. addHeadView calls the
 * parent only when RemoveHeaderView is false, and this class leaves that flag true.
 */
package com.callevel.community.views;

import android.content.Context;
import android.util.AttributeSet;

public class OneMorePagingListView extends PagingListView {

	private boolean RemoveHeaderView = true;

	public OneMorePagingListView(Context pContext) {
		super(pContext);
		setCanRefresh(false);
	}

	public OneMorePagingListView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		setCanRefresh(false);
	}

	public OneMorePagingListView(Context pContext, AttributeSet pAttrs,
			int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		setCanRefresh(false);
	}

	@Override
	public void addHeadView() {
		if (!RemoveHeaderView) {
			super.addHeadView();
		}

	}
}
