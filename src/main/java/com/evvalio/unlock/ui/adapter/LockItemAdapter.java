/*
 * Shows lock-screen themes as fixed-size cells and sends a tap to the matching detail screen.
 * getView inflates a cell only when none is recycled, and initViews sizes and styles it once from
 * AppThemeUtil values. setHolderData then loads the icon through UniversalImageLoader and fills in
 * the title, the in-use flag and the download count. onItemClick picks the destination from the
 * icon path and the title: remote items open online details, and local items open local details.
 */
package com.evvalio.unlock.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.ui.activity.LocalDetailsActivity;
import com.evvalio.unlock.ui.activity.OnlineDetailsActivity;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.ClientUtils;
import com.evvalio.unlock.utils.UniversalImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;

public class LockItemAdapter extends BaseArrayAdapter<LockItem> {


    /**
     * The loader and display options are fetched once in the constructor and reused for every
     * icon.
     */
    private UniversalImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public LockItemAdapter(Context context) {
        super(context, R.layout.layout_lock_item);
        imageLoader = TTApplication.getImageLoader();
        displayImageOptions = imageLoader.getDisplayImageOptions(R.drawable.details_bottom_like_default_preview);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_lock_item, parent, false);
            holder = new ViewHolder();
            holder.rv_lock_item = (RelativeLayout) convertView.findViewById(R.id.rv_lock_item);
            holder.image_lock = (RoundedImageView) convertView.findViewById(R.id.image_lock);
            holder.image_flag = (RoundedImageView) convertView.findViewById(R.id.image_flag);
            holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            holder.text_download_times = (TextView) convertView.findViewById(R.id.text_download_times);
            // Styling runs only for newly inflated cells, because recycled cells keep what was
            // already applied.
            initViews(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setHolderData(holder, position);
        return convertView;
    }


    private void initViews(final ViewHolder holder) {
        // The cell's params are replaced rather than edited, using LinearLayout params at the
        // theme's lock item width and height, so every position gets the same cell size.
        holder.rv_lock_item.setLayoutParams(new LinearLayout.LayoutParams(TTApplication.getAppThemeUtil().getLockItemWidth(getContext()), TTApplication.getAppThemeUtil().getLockItemHeight(getContext())));

        // text_title gets the shade height here and the shade-colour background below, so the
        // title strip doubles as the item's shade band.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.text_title.getLayoutParams();
        layoutParams.height = TTApplication.getAppThemeUtil().getLockItemShadeHeight(getContext());

        RelativeLayout.LayoutParams flagparams = (RelativeLayout.LayoutParams) holder.image_flag.getLayoutParams();
        flagparams.width = TTApplication.getAppThemeUtil().get720WScale(getContext(),R.integer.app_lock_item_flag_size);
        flagparams.height = TTApplication.getAppThemeUtil().get720WScale(getContext(),R.integer.app_lock_item_flag_size);


        // The title and the download count share the small font size, which setTextSize(float)
        // reads as sp.
        int textSize = TTApplication.getAppThemeUtil().getFontSmall(getContext());
        holder.text_title.setTextSize(textSize);
        holder.text_download_times.setTextSize(textSize);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.text_download_times.getLayoutParams();
        params.topMargin = TTApplication.getAppThemeUtil().get720WScale(getContext(),R.integer.app_lock_item_horizontal_spacing);
        float roundRadius = TTApplication.getAppThemeUtil().getFilletRadius(getContext());

        holder.image_lock.setCornerRadius(roundRadius);
        holder.image_flag.setCornerRadius(roundRadius);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(TTApplication.getAppThemeUtil().getColor(getContext(),R.color.app_lock_item_shade_bg_color));
        // The shade uses the image radius on two corners and no radius on the other two. The
        // corner order comes from AppThemeUtil.setCornerRadii.
        AppThemeUtil.setCornerRadii(gd,0,0,roundRadius,roundRadius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.text_title.setBackground(gd);
        } else {
            holder.text_title.setBackgroundDrawable(gd);
        }
    }

    private void setHolderData(final ViewHolder holder, int position) {

        final LockItem lockItem = getItem(position);
        imageLoader.displayImage(lockItem.getIconPath(), holder.image_lock, displayImageOptions);

        String lockScreenName = lockItem.getTitle();
        if(lockScreenName!=null){
            // The in-use flag shows only for an item whose icon path starts with "file" and whose
            // title equals the stored name of the theme in use. The stored name is checked for
            // null before equals is called. For example, a file item titled A shows the flag while
            // A is in use, but an http item titled A does not.
            if (lockItem.getIconPath().startsWith("file")&&TTApplication.getFileSpUtils().getCurrUseUnlockName()!=null&&TTApplication.getFileSpUtils().getCurrUseUnlockName().equals(lockScreenName)) {
                holder.image_flag.setVisibility(View.VISIBLE);
            }else{
                holder.image_flag.setVisibility(View.GONE);
            }
        }
        holder.text_title.setText(lockItem.getTitle());
        String downloadTimes = lockItem.getDownloadTimes();
        // An empty or null count clears the text and hides it, so a recycled cell cannot show the
        // previous item's count.
        if (TextUtils.isEmpty(downloadTimes)) {
            holder.text_download_times.setText("");
            holder.text_download_times.setVisibility(View.GONE);
        } else {
            // A count such as "120" is shown with a fixed text suffix appended directly, with no
            // space between them.
            holder.text_download_times.setText(downloadTimes+"人使用");
            holder.text_download_times.setVisibility(View.VISIBLE);
        }

    }

    class ViewHolder {
        RelativeLayout rv_lock_item;
        RoundedImageView image_lock;
        RoundedImageView image_flag;
        TextView text_title;
        TextView text_download_times;


    }

    /**
     * Routes a tap using the item at position. An icon path starting with "http" marks an online
     * item; any other path marks a local item, whose title then picks the screen.
     */
    @Override
    public void onItemClick(Activity activity, int position) {
        LockItem screenLockItem = getItem(position);
        if (screenLockItem != null) {
            String imagePath = screenLockItem.getIconPath();
            if (imagePath.startsWith("http")) {
                // Online detail pages need the network, so without it only a toast with
                // connect_net_tip appears and nothing opens.
                if (NetUtils.getInstance(activity).hasNetWork()) {
                  ClientUtils.startOnlineActivity(activity,screenLockItem.getId());
                } else {
                    TTApplication.showToast(activity.getString(R.string.connect_net_tip));
                }
            } else {
                String lockScreenName = screenLockItem.getTitle();
                // Tapping a local item with an empty or null title does nothing.
                if (!TextUtils.isEmpty(lockScreenName)) {
                    // A title starting with "↓" opens OnlineDetailsActivity with the URL saved
                    // under sp_key_current_lock_url, or an empty string when none is saved,
                    // instead of using the item's own id.
                    if (lockScreenName.startsWith("↓")) {
                        String onLineUrl = TTApplication.getFileSpUtils().getSpForStr("sp_key_current_lock_url", "");
                        Intent intent = new Intent(activity, OnlineDetailsActivity.class);
                        intent.putExtra("url", onLineUrl);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    } else {
                        // Any other local title opens LocalDetailsActivity with the title passed
                        // twice, once as a single string and once as a one-element list, under
                        // separate extra keys.
                        Intent localIntent = new Intent(activity, LocalDetailsActivity.class);
                        localIntent.putExtra("currNameForZh", lockScreenName);
                        ArrayList<String> localCurrZhNames = new ArrayList<>();
                        localCurrZhNames.add(lockScreenName);
                        localIntent.putStringArrayListExtra("localCurrZhName", localCurrZhNames);
                        activity.startActivity(localIntent);
                        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
            }
        }
    }

}
