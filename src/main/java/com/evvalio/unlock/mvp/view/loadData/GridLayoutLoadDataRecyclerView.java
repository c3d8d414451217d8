/*
 * Lays the list out as a vertical grid whose column count is fixed at construction. Items of view
 * type 0 or 2 stretch across the full row, and every other type takes one column.
 */
package com.evvalio.unlock.mvp.view.loadData;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.evvalio.unlock.mvp.model.LoadDataModel;

public abstract class GridLayoutLoadDataRecyclerView<T> extends LoadDataRecyclerView<T> {

    /**
     * Number of columns in the grid; it is read only when getLayoutManager builds the manager.
     */
    private int spanCount;

    public GridLayoutLoadDataRecyclerView(Activity context, LoadDataModel<T> loadDataModel, int spanCount) {
        super(context, loadDataModel);
        this.spanCount = spanCount;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // A new manager is built on each call, and its span lookup reads the adapter on every
        // position it lays out.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //先判断当前item属于什么类型
                int type = getAdapter().getItemViewType(position);
                // With spanCount 3, a type-0 header fills all 3 columns, while type-1 items sit
                // three to a row.
                if (type == 0) {
                    //类型0占满全部宽度
                    return layoutManager.getSpanCount();
                } else if (type == 2) {
                    //类型2占满全部宽度
                    return layoutManager.getSpanCount();
                } else {
                    //其他类型占1个宽度
                    return 1;
                }
            }
        });

        return layoutManager;
    }

}
