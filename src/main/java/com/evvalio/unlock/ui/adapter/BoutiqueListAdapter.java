/*
 * Binds each category to a home-list row with a title, a description, a strip of lock items shown
 * by BoutiqueLockItem, and two "more" controls that open ClassificationDetailActivity for that
 * category. getView inflates a row only when no recycled view is given, sizes it once through
 * initViews from AppThemeUtil measurements, and keeps the holder as the view tag. setHolderData
 * then rebinds the text, the items and the listeners for the current position. The radius read in
 * the constructor is shared by every row.
 */
package com.evvalio.unlock.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.FrontCategoryInfo;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.ui.activity.ClassificationDetailActivity;
import com.evvalio.unlock.ui.widget.views.BoutiqueLockItem;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.UniversalImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BoutiqueListAdapter extends BaseArrayAdapter<FrontCategoryInfo> {


    private Activity activity;

    private final UniversalImageLoader imageLoader;

    private final DisplayImageOptions displayImageOptions;

    private AppThemeUtil appThemeUtil;

    /**
     * Corner radius in pixels from AppThemeUtil, read once per adapter and reused as both the
     * width and the corner size of the blue marker.
     */
    private int radius;

    public BoutiqueListAdapter(Activity activity) {
        super(activity, R.layout.layout_home_bouitque_item);
        this.activity = activity;
        imageLoader = TTApplication.getImageLoader();
        displayImageOptions = imageLoader.getDisplayImageOptions(R.drawable.details_bottom_like_default_preview);
        appThemeUtil = TTApplication.getAppThemeUtil();
        radius = appThemeUtil.getFilletRadius(activity);
    }

    /**
     * Left empty because taps are handled inside each row by the lock-item listener and the two
     * "more" listeners set in setHolderData.
     */
    @Override
    public void onItemClick(Activity activity, int position) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled, so a new row is inflated with parent
        // supplying the layout params but not attached. Otherwise the holder saved in the tag is
        // reused and the findViewById calls are skipped.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_home_bouitque_item, parent, false);
            holder = new ViewHolder();
            holder.boutique_top_rl = (RelativeLayout) convertView.findViewById(R.id.boutique_top_rl);
            holder.boutique_left_divider = (View) convertView.findViewById(R.id.boutique_left_divider);
            holder.boutique_title = (TextView) convertView.findViewById(R.id.boutique_title);
            holder.boutique_dec = (TextView) convertView.findViewById(R.id.boutique_dec);
            holder.boutique_more = (TextView) convertView.findViewById(R.id.boutique_more);
            holder.lock_item_ll = (BoutiqueLockItem) convertView.findViewById(R.id.lock_item_ll);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            // Sizing runs only here, once per inflated view, because recycled rows keep the layout
            // params and text sizes already applied to them.
            initViews(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setHolderData(holder, position);
        return convertView;
    }


    class ViewHolder {
        RelativeLayout boutique_top_rl;
        View boutique_left_divider;
        TextView boutique_title;
        TextView boutique_dec;
        TextView boutique_more;
        BoutiqueLockItem lock_item_ll;
        ImageView iv_more;
    }


    private void initViews(final ViewHolder holder) {
        // These casts require boutique_left_divider and iv_more to sit in a RelativeLayout, and
        // boutique_top_rl and lock_item_ll to sit in a LinearLayout. Any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.boutique_left_divider.getLayoutParams();
        layoutParams.width = radius;
        layoutParams.height = appThemeUtil.get720WScale(activity, R.integer.app_item_top_height);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(appThemeUtil.getColor(activity, R.color.top_bg_blue));
        // Two of the four corners get the fillet radius and two stay square.
        // AppThemeUtil.setCornerRadii decides which corner each argument maps to.
        AppThemeUtil.setCornerRadii(drawable, 0, radius, radius, 0);
        // setBackground exists only from API 16, so earlier releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.boutique_left_divider.setBackground(drawable);
        } else {
            holder.boutique_left_divider.setBackgroundDrawable(drawable);
        }

        LinearLayout.LayoutParams topRlLayoutParams = (LinearLayout.LayoutParams) holder.boutique_top_rl.getLayoutParams();
        topRlLayoutParams.topMargin = appThemeUtil.getAppMarginLarge(activity);
        topRlLayoutParams.bottomMargin = appThemeUtil.getAppMarginLarge(activity);

        // setTextSize(float) reads its value as scaled pixels, so these AppThemeUtil font values
        // act as sp.
        holder.boutique_title.setTextSize(appThemeUtil.getFontLarge(activity));
        holder.boutique_dec.setTextSize(appThemeUtil.getFontSmall(activity));
        holder.boutique_more.setTextSize(appThemeUtil.getFontNormal(activity));

        holder.boutique_title.setPadding(appThemeUtil.getAppMarginLarger(activity), 0, 0, 0);
        holder.boutique_dec.setPadding(appThemeUtil.getAppMarginLarger(activity), 0, 0, 0);

        RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) holder.iv_more.getLayoutParams();
        moreLayoutParams.width = appThemeUtil.get720WScale(activity, R.integer.app_item_more_width);
        moreLayoutParams.height = appThemeUtil.get720WScale(activity, R.integer.app_item_more_height);
        moreLayoutParams.rightMargin = appThemeUtil.getAppMarginLarger(activity);
        moreLayoutParams.leftMargin =appThemeUtil.getAppMarginMiN(activity);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.lock_item_ll.getLayoutParams();
        layoutParams2.leftMargin = appThemeUtil.get720WScale(activity, R.integer.app_lock_item_horizontal_spacing);
        layoutParams2.rightMargin = appThemeUtil.get720WScale(activity, R.integer.app_lock_item_horizontal_spacing);
    }

    /**
     * Runs on every getView, for new and recycled rows alike. The listeners are replaced each
     * time, so they capture the item at the current position and not the one the view first
     * showed.
     */
    private void setHolderData(final ViewHolder holder, int position) {

        final FrontCategoryInfo frontCategoryInfo = getItem(position);
        holder.boutique_title.setText(frontCategoryInfo.getName());
        holder.boutique_dec.setText(frontCategoryInfo.getDescription());
        // A lock-item tap hands the clicked LockItem back to the same BoutiqueLockItem, together
        // with this adapter's activity. The inner position argument is not used.
        holder.lock_item_ll.setLockItemData(frontCategoryInfo.getFrontThemeFileVoList(), new BoutiqueLockItem.OnLockItemListen() {
            @Override
            public void onItemClickListen(View view, LockItem lockItem, int position) {
                holder.lock_item_ll.onItemClick(activity,lockItem);
            }
        });
        holder.boutique_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassificationDetail(frontCategoryInfo);
            }
        });
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassificationDetail(frontCategoryInfo);
            }
        });

    }

    /**
     * Sends the category name under "name" and its type value under "id", so the detail screen
     * receives the type as its id.
     */
    private void openClassificationDetail(FrontCategoryInfo frontCategoryInfo){
        Intent localIntent = new Intent(activity, ClassificationDetailActivity.class);
        localIntent.putExtra("name", frontCategoryInfo.getName());
        localIntent.putExtra("id", frontCategoryInfo.getType());
        activity.startActivity(localIntent);
        // This runs right after startActivity so that the slide-in-from-right animation applies to
        // this launch.
        activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }


}
