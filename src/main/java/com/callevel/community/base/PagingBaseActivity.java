/*
 * Hosts a PagingBase as the content of a top-bar activity. setChildView gets the pager from the
 * subclass, builds its view, applies the configured progress drawable and only then calls
 * initData. Because of that order, initData can start loading with the views already in place.
 */
package com.callevel.community.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;

public abstract class PagingBaseActivity<T> extends TopBaseActivity{
    private PagingBase<T> pagingBase;
    private View childView;

    @Override
    public View setChildView(LayoutInflater layoutInflater) {
        pagingBase = setPagingBase();
        childView = pagingBase.getView();
	    pagingBase.useProgressRes(CommunityAPI.getInstance(this).getCommunityConfig().getProgressRes());
        initData();
        return childView;
    }

    public PagingBase<T> getPagingBase() {
        return pagingBase;
    }

    /**
     * This replaces the list's layout params with full-size RelativeLayout params that keep it
     * above the comment bar. It only works after setChildView, because pagingBase is set there.
     */
    public void setChildViewMargins(int left,int top,int right,int bottom){
        RelativeLayout.LayoutParams rlParams=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParams.addRule(RelativeLayout.ABOVE, R.id.item_add_pinlun);
        rlParams.setMargins(left,top,right,bottom);
        pagingBase.getListview().setLayoutParams(rlParams);
    }
    protected abstract void initData();

    public abstract PagingBase<T> setPagingBase();

}
