/*
 * Adapts LockItem entries into grid cells that show a remote or local preview image, a title, an
 * in-use flag and a usage count. Binding loads the icon through the app's image loader with a
 * placeholder option, and shows the flag only for the lock that is currently in use. Each holder
 * is built once with sizes, margins, text sizes and corner radii from the theme util. Its title
 * strip gets a tinted background that is rounded with the same radius as the images.
 */
package com.evvalio.unlock.mvp.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerViewAdapter;
import com.evvalio.unlock.mvp.view.loadData.LoadMoreView;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.UniversalImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class LockItemRecyclerViewAdapter extends LoadDataRecyclerViewAdapter<LockItem> {

    /**
     * The loader and display options are fetched once per adapter and shared by every bind.
     */
    private UniversalImageLoader imageLoader = TTApplication.getImageLoader();
    /**
     * The options are built around the details_bottom_like_default_preview drawable.
     */
    private DisplayImageOptions displayImageOptions = imageLoader.getDisplayImageOptions(R.drawable.details_bottom_like_default_preview);

    public LockItemRecyclerViewAdapter(Context context, LoadMoreView loadMoreView) {
        super(context, loadMoreView);
    }

    public LockItemRecyclerViewAdapter(Context context, View headerView, LoadMoreView loadMoreView) {
        super(context, headerView, loadMoreView);
    }

    @Override
    public LoadDataRecyclerViewAdapter.ItemViewHolder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lock_item, parent, false);
        return new LockItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, LockItem data) {
        if (viewHolder instanceof LockItemViewHolder) {
            LockItemViewHolder holder = (LockItemViewHolder) viewHolder;
            // The item is read again through getItem(position) rather than from the data argument.
            final LockItem lockItem = this.getItem(position);

            imageLoader.displayImage(lockItem.getIconPath(), holder.image_lock,
                    this.displayImageOptions);

            String lockScreenName = lockItem.getTitle();
            // 处理锁屏使用
            if (lockScreenName != null) {
                // The flag shows only when the icon path starts with "file" and the title equals
                // the stored in-use name; getIconPath must be non-null here.
                if (lockItem.getIconPath().startsWith("file")
                        && TTApplication.getFileSpUtils().getCurrUseUnlockName() != null
                        && TTApplication.getFileSpUtils().getCurrUseUnlockName().equals(lockScreenName)) {
                    holder.image_flag.setVisibility(View.VISIBLE);
                } else {
                    holder.image_flag.setVisibility(View.GONE);
                }
            }

            holder.text_title.setText(lockItem.getTitle());

            String downloadTimes = lockItem.getDownloadTimes();
            // A null or empty count clears and hides the text; for example "120" becomes "120人使用".
            if (TextUtils.isEmpty(downloadTimes)) {
                holder.text_download_times.setText("");
                holder.text_download_times.setVisibility(View.GONE);
            } else {
                holder.text_download_times.setText(downloadTimes + "人使用");
                holder.text_download_times.setVisibility(View.VISIBLE);
            }
        }
    }

    /* ViewHolder */
    public class LockItemViewHolder extends LoadDataRecyclerViewAdapter.ItemViewHolder  {

        RelativeLayout rv_lock_item;
        RoundedImageView image_lock;
        RoundedImageView image_flag;
        TextView text_title;
        TextView text_download_times;

        public LockItemViewHolder(View view) {
            super(view);

            rv_lock_item = (RelativeLayout) view.findViewById(R.id.rv_lock_item);
            image_lock = (RoundedImageView) view.findViewById(R.id.image_lock);
            image_flag = (RoundedImageView) view.findViewById(R.id.image_flag);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_download_times = (TextView) view.findViewById(R.id.text_download_times);
            this.initViews();
        }

        private void initViews() {
            //rv_lock_item
            LinearLayout.LayoutParams rvLockItemLayoutParams = new LinearLayout.LayoutParams(
                    TTApplication.getAppThemeUtil().getLockItemWidth(LockItemRecyclerViewAdapter.this.getContext()),
                    TTApplication.getAppThemeUtil().getLockItemHeight(LockItemRecyclerViewAdapter.this.getContext()));
            // The top and bottom margins both use the horizontal spacing resource.
            rvLockItemLayoutParams.topMargin = TTApplication.getAppThemeUtil().get720WScale(LockItemRecyclerViewAdapter.this.getContext(), R.integer.app_lock_item_horizontal_spacing);
            rvLockItemLayoutParams.bottomMargin = TTApplication.getAppThemeUtil().get720WScale(LockItemRecyclerViewAdapter.this.getContext(), R.integer.app_lock_item_horizontal_spacing);
            rv_lock_item.setLayoutParams(rvLockItemLayoutParams);
            //text_title
            RelativeLayout.LayoutParams textTitleParams =
                    (RelativeLayout.LayoutParams) text_title.getLayoutParams();
            // Only the height of the title strip is set here.
            textTitleParams.height = TTApplication.getAppThemeUtil().getLockItemShadeHeight(LockItemRecyclerViewAdapter.this.getContext());
            //image_flag
            RelativeLayout.LayoutParams imageFlagLayoutParams =
                    (RelativeLayout.LayoutParams) image_flag.getLayoutParams();
            // The flag is square, with one size resource used for both sides.
            imageFlagLayoutParams.width = TTApplication.getAppThemeUtil().get720WScale(LockItemRecyclerViewAdapter.this.getContext(), R.integer.app_lock_item_flag_size);
            imageFlagLayoutParams.height = TTApplication.getAppThemeUtil().get720WScale(LockItemRecyclerViewAdapter.this.getContext(), R.integer.app_lock_item_flag_size);

            //Text
            int textSize = TTApplication.getAppThemeUtil().getFontSmall(LockItemRecyclerViewAdapter.this.getContext());
            // The title and the download count share the small font size, read as sp.
            text_title.setTextSize(textSize);

            //text_download_times
            text_download_times.setTextSize(textSize);

            // The cast requires text_download_times to sit inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) text_download_times.getLayoutParams();
            layoutParams.bottomMargin = TTApplication.getAppThemeUtil().get720WScale(LockItemRecyclerViewAdapter.this.getContext(), R.integer.app_lock_item_vertical_spacing);

            //Img
            float roundRadius = TTApplication.getAppThemeUtil().getFilletRadius(LockItemRecyclerViewAdapter.this.getContext());

            // The same radius rounds both images and two corners of the title background below.
            image_lock.setCornerRadius(roundRadius);
            image_flag.setCornerRadius(roundRadius);

            //text_title
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(TTApplication.getAppThemeUtil().getColor(LockItemRecyclerViewAdapter.this.getContext(), R.color.app_lock_item_shade_bg_color));
            // The first two corner arguments are 0 and the last two are roundRadius, so only one
            // side of the strip is rounded.
            AppThemeUtil.setCornerRadii(gd, 0, 0, roundRadius, roundRadius);

            // View.setBackground exists from API 16 on; older releases fall back to the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                text_title.setBackground(gd);
            } else {
                text_title.setBackgroundDrawable(gd);
            }
        }
    }
}
