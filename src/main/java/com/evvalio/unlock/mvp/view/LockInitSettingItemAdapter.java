/*
 * Shows the initial setting steps as rows that each have a title, an optional summary and a status
 * icon. A row is marked done when the item says so, or when the process-data preference store
 * holds true under the item's key. The status icon, the summary visibility and the text are set
 * again on every bind, so recycled holders show no earlier row's state. Each holder sizes its
 * status icon once, in its constructor.
 */
package com.evvalio.unlock.mvp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerViewAdapter;
import com.evvalio.unlock.obj.LockInitSettingItem;

public class LockInitSettingItemAdapter extends LoadDataRecyclerViewAdapter<LockInitSettingItem> {

    public LockInitSettingItemAdapter(Context context) {
        super(context, null);
    }

    @Override
    public LoadDataRecyclerViewAdapter.ItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_init_setting_item, parent, false);
        return new LockInitSettingItemAdapter.LockInitSettingItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, LockInitSettingItem data) {
        if (holder instanceof LockInitSettingItemAdapter.LockInitSettingItemViewHolder) {
            LockInitSettingItemViewHolder viewHolder = (LockInitSettingItemViewHolder) holder;
            // The item is read again through getItem(position) rather than from the data argument.
            LockInitSettingItem item = this.getItem(position);
            viewHolder.title.setText(item.getTitle());
            viewHolder.summary.setText(item.getSummary());
            // A null or empty summary hides the view entirely; both branches set visibility
            // because holders are reused.
            if (TextUtils.isEmpty(item.getSummary())) {
                viewHolder.summary.setVisibility(View.GONE);
            } else {
                viewHolder.summary.setVisibility(View.VISIBLE);
            }

            boolean img = item.isDone();
            // The stored flag is read only when isDone is false, and it defaults to false when the
            // key has never been written.
            if (!img) {
                img = TTApplication.getProcessDataSPOperator().getValueByKey(item.getKey(), false);
            }

            if (img) {
                // The icon is set as the view background in both branches, so a recycled row never
                // keeps the previous row's icon.
                viewHolder.checkbox_img.setBackgroundResource(R.drawable.ic_blue_right);
            } else {
                viewHolder.checkbox_img.setBackgroundResource(R.drawable.ic_blue_arrow_selector);
            }
        }
    }

    /* ViewHolder */
    public class LockInitSettingItemViewHolder extends LoadDataRecyclerViewAdapter.ItemViewHolder  {

        ImageView checkbox_img;
        TextView title;
        TextView summary;

        public LockInitSettingItemViewHolder(View view) {
            super(view);

            checkbox_img = (ImageView) view.findViewById(R.id.checkbox_img);
            title = (TextView) view.findViewById(R.id.title);
            summary = (TextView) view.findViewById(R.id.summary);
            this.initViews();
        }

        private void initViews() {
            // Width and height come from getScale with 38 and 25, so the icon keeps that aspect at
            // every screen size.
            checkbox_img.getLayoutParams().width = TTApplication.getScale(38);
            checkbox_img.getLayoutParams().height = TTApplication.getScale(25);
        }
    }
}
