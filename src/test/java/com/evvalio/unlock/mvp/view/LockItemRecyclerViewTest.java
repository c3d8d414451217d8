package com.evvalio.unlock.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.evvalio.unlock.R;
import com.evvalio.unlock.mvp.model.LoadDataModel;
import com.evvalio.unlock.obj.LockItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock grid: header first and load-more footer last, both spanning the row; a tapped item is
 * looked up by its data index; setCanLoadMore(false) drops the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class LockItemRecyclerViewTest {

    @Test
    public void headerAndFooterSpanTheRowAndClicksUseDataIndexes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<LockItem> items = new ArrayList<LockItem>();
        for (int i = 0; i < 4; i++) {
            items.add(new LockItem("lock" + i, "http://lockhost.example/" + i + ".png"));
        }
        final List<LockItem> clicked = new ArrayList<LockItem>();
        LoadDataModel<LockItem> model = new LoadDataModel<LockItem>(activity, "test_lock_grid") {
            @Override
            public String getUrl(int pageIndex) {
                return "page" + pageIndex;
            }

            @Override
            public void loadData(Context context, String url, Callback callback) {
                callback.onComplete(RESULT_SUCCESS, "[]");
            }

            @Override
            public List<LockItem> analysisData(String jsonData) {
                return items;
            }

            @Override
            public void itemClick(LockItem object) {
                clicked.add(object);
            }
        };
        LockItemRecyclerView lockItemRecyclerView = new LockItemRecyclerView(activity, model, new View(activity));
        View root = LayoutInflater.from(activity).inflate(lockItemRecyclerView.getContentView(), null);
        activity.setContentView(root);
        lockItemRecyclerView.findViews(root);
        lockItemRecyclerView.initViews(root);
        ShadowLooper.idleMainLooper();

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanSizeLookup();
        assertEquals(6, recyclerView.getAdapter().getItemCount());
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(1, spans.getSpanSize(4));
        assertEquals(3, spans.getSpanSize(5));

        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertSame(items.get(1), clicked.get(0));

        lockItemRecyclerView.setCanLoadMore(false);
        assertEquals(5, recyclerView.getAdapter().getItemCount());
    }
}
