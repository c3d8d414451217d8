/*
 * Adapts LockClass items into a RecyclerView, inflating layout_lock_class for each item view.
 * Binding writes the class name and uses a drawable resource looked up from the class id through
 * LockClassModel. Each holder sizes its container, icon and text once, when it is built, from
 * scaled values that TTApplication's theme util gives. It passes null as the second argument to
 * the LoadDataRecyclerViewAdapter constructor.
 */
package com.evvalio.unlock.mvp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mvp.model.LockClassModel;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerViewAdapter;
import com.evvalio.unlock.obj.LockClass;

public class LockClassRecyclerViewAdapter extends LoadDataRecyclerViewAdapter<LockClass> {
    public LockClassRecyclerViewAdapter(Context context) {
        super(context, null);
    }

    @Override
    public LoadDataRecyclerViewAdapter.ItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lock_class, parent, false);
        return new LockClassViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, LockClass data) {
        // The instanceof check leaves holders of any other type that the base adapter binds here
        // unchanged.
        if (holder instanceof LockClassViewHolder) {
            LockClassViewHolder viewHolder = (LockClassViewHolder) holder;
            viewHolder.text_class.setText(data.getName());
            // The looked-up resource is set as the view background, not as the image source.
            viewHolder.image_class.setBackgroundResource(LockClassModel.getIconPathByLockClassId(data.getId()));
        }
    }

    /* ViewHolder */
    public class LockClassViewHolder extends LoadDataRecyclerViewAdapter.ItemViewHolder {
        LinearLayout layout_class;
        ImageView image_class;
        TextView text_class;

        public LockClassViewHolder(View view) {
            super(view);
            // The casts require layout_lock_class to hold these ids with these widget types; a
            // mismatch throws ClassCastException here.
            layout_class = (LinearLayout) view.findViewById(R.id.layout_class);
            image_class = (ImageView) view.findViewById(R.id.image_class);
            text_class = (TextView) view.findViewById(R.id.text_class);

            // initViews runs after all three fields are found, because it dereferences each of
            // them.
            this.initViews();
        }

        private void initViews() {
            //layout_class
            RelativeLayout.LayoutParams layoutClassLayoutParams =
                    (RelativeLayout.LayoutParams) layout_class.getLayoutParams();
            // Width and height are scaled separately from their own integer resources, so the item
            // can be non-square.
            layoutClassLayoutParams.width = TTApplication.getAppThemeUtil().get720WScale(LockClassRecyclerViewAdapter.this.getContext(), R.integer.app_class_layout_width);
            layoutClassLayoutParams.height = TTApplication.getAppThemeUtil().get720WScale(LockClassRecyclerViewAdapter.this.getContext(), R.integer.app_class_layout_height);
            //image_class
            LinearLayout.LayoutParams imageClassLayoutParams = (LinearLayout.LayoutParams) image_class.getLayoutParams();
            imageClassLayoutParams.width = TTApplication.getAppThemeUtil().get720WScale(LockClassRecyclerViewAdapter.this.getContext(), R.integer.app_class_image_width);
            imageClassLayoutParams.height = TTApplication.getAppThemeUtil().get720WScale(LockClassRecyclerViewAdapter.this.getContext(), R.integer.app_class_image_height);
            // The bottom margin keeps a small gap between the icon and the name below it.
            imageClassLayoutParams.bottomMargin = TTApplication.getAppThemeUtil().getAppMarginMiN(LockClassRecyclerViewAdapter.this.getContext());
            //text_class
            text_class.setTextSize(TTApplication.getAppThemeUtil().getFontLarge(LockClassRecyclerViewAdapter.this.getContext()));
        }
    }
}
