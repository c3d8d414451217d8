/*
 * PagingListView with pull-to-refresh turned off in every constructor. Its header is suppressed
 * because addHeadView only delegates to the parent when RemoveHeaderView is false, and that field
 * starts true and is never changed here.
 */
package com.evvalio.unlock.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.callevel.community.views.PagingListView;

public class OneMorePagingListView extends PagingListView {

	private boolean  RemoveHeaderView = true;
	
	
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
		if (!RemoveHeaderView)
			super.addHeadView();
	}
	

}
