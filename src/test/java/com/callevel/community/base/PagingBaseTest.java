package com.callevel.community.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;

import com.callevel.community.views.PagingListView;
import com.evvalio.unlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Scrolling to the end loads the next page; a page under 10 rows ends paging; row 0 is the header; rows hide the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagingBaseTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<BasePagingLoadCallBack<String>> requests = new ArrayList<BasePagingLoadCallBack<String>>();
    private final PagingBase<String> paging = new PagingBase<String>(activity) {
        @Override
        public List<String> getListData(List<String> oldList) {
            return oldList;
        }

        @Override
        protected ArrayAdapter<String> setAdapter() {
            return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        }

        @Override
        protected PagingNoDataObj setEmptyObj() {
            return null;
        }

        @Override
        public void setCallBack(BasePagingLoadCallBack<String> callBack) {
            requests.add(callBack);
        }
    };

    @Test
    public void aFirstPageWithRowsAfterAnEmptyOneHidesTheEmptyView() {
        activity.setContentView(paging.getView());
        paging.loadData(1);
        requests.get(0).onSuccess(new ArrayList<String>());
        ShadowLooper.idleMainLooper();
        View empty = activity.findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, empty.getVisibility());

        paging.loadData();
        requests.get(1).onSuccess(rows(0, 1));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, paging.getListview().getVisibility());
    }

    private static List<String> rows(int from, int count) {
        List<String> rows = new ArrayList<String>();
        for (int i = from; i < from + count; i++) {
            rows.add("row" + i);
        }
        return rows;
    }

    private void scrollToEnd(PagingListView list) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 3; i++) {
            list.scrollListBy(list.getHeight());
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void shortPageEndsPagingAndRowZeroIsTheHeader() {
        activity.setContentView(paging.getView());
        PagingListView list = paging.getListview();
        paging.setpStatus(true);
        paging.loadData(1);
        requests.get(0).onSuccess(rows(0, 10));
        scrollToEnd(list);
        assertEquals(2, requests.size());
        assertEquals(2, paging.getCurrentPage());
        assertEquals("row0", list.getItemAtPosition(1));

        requests.get(1).onSuccess(rows(10, 7));
        scrollToEnd(list);
        assertFalse(list.isCanLoadMore());
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(2, requests.size());
        assertEquals("row16", list.getItemAtPosition(list.getLastVisiblePosition()));
    }
}
