/*
 * Footer row of a paged list, created once and then switched between loading, failed, normal and
 * no-more states.
 */
package com.evvalio.unlock.mvp.view.loadData;

import android.content.Context;
import android.view.View;

public interface LoadMoreView {

    View createView(Context context);

    void showLoading();

    void showFail();

    void showNormal();

    void showNomore();

}
