/*
 * Shows up to three lock-screen previews side by side and opens a details screen for one of them.
 * initView builds three equal-width child cells once and sizes and styles each from theme values.
 * setLockItemData later fills the first cells from a list and attaches click handlers, reading
 * each cell back by its index. The image loader and display options set in initView are shared by
 * every cell in setLockData. onItemClick is separate from that click wiring: a caller's listener
 * can pass the item to it, and it picks an online or local details activity from the icon path and
 * title.
 */
package com.evvalio.unlock.ui.widget.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import java.util.List;

/**预览图（精品）
 */
public class BoutiqueLockItem extends LinearLayout {
    /**
     * This is the fixed number of cells; setLockItemData ignores list entries beyond it.
     */
    private static final int ITEM_COUNT = 3;
    private Context context;
    private UniversalImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public BoutiqueLockItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BoutiqueLockItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BoutiqueLockItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BoutiqueLockItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Context context1) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public void initView() {
        setOrientation(HORIZONTAL);
        // Existing children are cleared first, so calling initView again rebuilds exactly
        // ITEM_COUNT cells instead of adding more.
        removeAllViews();
        imageLoader = TTApplication.getImageLoader();
        // These options carry a default preview drawable for the loader and are shared by all
        // cells.
        displayImageOptions = imageLoader.getDisplayImageOptions(R.drawable.details_bottom_like_default_preview);
        for (int i = 0; i < ITEM_COUNT; i++) {
            View view = inflate(context, R.layout.layout_lock_item, null);
            // A width of 0 with weight 1 splits the row equally among the three cells.
            LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            initViews(view);
            // Each cell is added at index i, so getChildAt(i) in setLockItemData returns the cell
            // for list entry i.
            addView(view, i, params);
        }
    }

    public void setLockItemData(final List<LockItem> list, final OnLockItemListen lockItemListen) {
        // A null or empty list leaves the cells unchanged. A list shorter than three fills only
        // its first cells, and the rest keep any earlier data and listener.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (i >= ITEM_COUNT) {
                    break;
                }
                final View childView = getChildAt(i);
                // The index is copied into a final local so the anonymous listener captures this
                // iteration's value; for example, the third cell reports position 2 and
                // list.get(2).
                final int position = i;
                setLockData(list.get(i), childView);
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null listener is allowed, and the click is then ignored; the item is
                        // read from the captured list at click time.
                        if (lockItemListen != null) {
                            lockItemListen.onItemClickListen(childView, list.get(position), position);
                        }
                    }
                });
            }
        }
    }

    private void initViews(View view) {
        RelativeLayout rv_lock_item = (RelativeLayout) view.findViewById(R.id.rv_lock_item);
        RoundedImageView image_lock = (RoundedImageView) view.findViewById(R.id.image_lock);
        RoundedImageView image_flag = (RoundedImageView) view.findViewById(R.id.image_flag);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        TextView text_download_times = (TextView) view.findViewById(R.id.text_download_times);
        // The cell root gets the theme's lock item width and height, the title gets the shade
        // height, and the flag a square size scaled through get720WScale.
        rv_lock_item.setLayoutParams(new LinearLayout.LayoutParams(TTApplication.getAppThemeUtil().getLockItemWidth(getContext()), TTApplication.getAppThemeUtil().getLockItemHeight(getContext())));
        RelativeLayout.LayoutParams textTitleParams = (RelativeLayout.LayoutParams) text_title.getLayoutParams();
        textTitleParams.height = TTApplication.getAppThemeUtil().getLockItemShadeHeight(getContext());

        RelativeLayout.LayoutParams imageFlagLayoutParams = (RelativeLayout.LayoutParams) image_flag.getLayoutParams();
        imageFlagLayoutParams.width = TTApplication.getAppThemeUtil().get720WScale(getContext(), R.integer.app_lock_item_flag_size);
        imageFlagLayoutParams.height = TTApplication.getAppThemeUtil().get720WScale(getContext(), R.integer.app_lock_item_flag_size);

        int textSize = TTApplication.getAppThemeUtil().getFontSmall(getContext());
        text_title.setTextSize(textSize);
        text_download_times.setTextSize(textSize);

        LinearLayout.LayoutParams downTimeParams = (LinearLayout.LayoutParams) text_download_times.getLayoutParams();
        downTimeParams.topMargin = TTApplication.getAppThemeUtil().get720WScale(getContext(), R.integer.app_lock_item_horizontal_spacing);

        // One radius rounds both images; the title background is rounded through setCornerRadii
        // with its first two radius arguments set to zero.
        float roundRadius = TTApplication.getAppThemeUtil().getFilletRadius(getContext());
        image_lock.setCornerRadius(roundRadius);
        image_flag.setCornerRadius(roundRadius);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(TTApplication.getAppThemeUtil().getColor(getContext(), R.color.app_lock_item_shade_bg_color));
        AppThemeUtil.setCornerRadii(gd, 0, 0, roundRadius, roundRadius);
        // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            text_title.setBackground(gd);
        } else {
            text_title.setBackgroundDrawable(gd);
        }
    }

    private void setLockData(LockItem item, View v) {
        RoundedImageView image_lock = (RoundedImageView) v.findViewById(R.id.image_lock);
        RoundedImageView image_flag = (RoundedImageView) v.findViewById(R.id.image_flag);
        TextView text_title = (TextView) v.findViewById(R.id.text_title);
        TextView text_download_times = (TextView) v.findViewById(R.id.text_download_times);
        imageLoader.displayImage(item.getIconPath(), image_lock, displayImageOptions);
        String lockScreenName = item.getTitle();
        // The flag is shown only when the icon path starts with "file" and the title equals the
        // stored current-in-use name. For example, a local item titled X shows the flag while X is
        // current. With a null title, the flag keeps its previous visibility.
        if (lockScreenName != null) {
            if (item.getIconPath().startsWith("file")
                    && TTApplication.getFileSpUtils().getCurrUseUnlockName() != null
                    && TTApplication.getFileSpUtils().getCurrUseUnlockName().equals(lockScreenName)) {
                image_flag.setVisibility(View.VISIBLE);
            } else {
                image_flag.setVisibility(View.GONE);
            }
        }
        text_title.setText(item.getTitle());
        String downloadTimes = item.getDownloadTimes();
        // A null or empty count hides the text; otherwise the count is shown followed by a fixed
        // suffix.
        if (TextUtils.isEmpty(downloadTimes)) {
            text_download_times.setText("");
            text_download_times.setVisibility(View.GONE);
        } else {
            text_download_times.setText(downloadTimes + "人使用");
            text_download_times.setVisibility(View.VISIBLE);
        }
    }

    public interface OnLockItemListen {
        void onItemClickListen(View v, LockItem item, int position);
    }

    public void onItemClick(Activity activity, LockItem item) {
        if (item != null) {
            // Icon paths starting with "http" are treated as online items. They open by id through
            // ClientUtils only when NetUtils reports a network; otherwise a toast is shown.
            if ((item.getIconPath()).startsWith("http")) {
                if (NetUtils.getInstance(activity).hasNetWork()) {
                    ClientUtils.startOnlineActivity(activity,item.getId());
                } else {
                    TTApplication.showToast(activity.getString(R.string.connect_net_tip));
                }
            } else {
                // Every other item is treated as local; a null or empty title does nothing.
                String lockScreenName = item.getTitle();
                if (!TextUtils.isEmpty(lockScreenName)) {
                    if (lockScreenName.startsWith("\u2193")) {
                        String onLineUrl = TTApplication.getFileSpUtils().getSpForStr("sp_key_current_lock_url", "");
                        Intent intent = new Intent(activity, OnlineDetailsActivity.class);
                        intent.putExtra("url", onLineUrl);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {
                        // Any other local item opens LocalDetailsActivity with the title passed
                        // both as a single string and as a one-element list.
                        Intent intent = new Intent(activity, LocalDetailsActivity.class);
                        intent.putExtra("currNameForZh", lockScreenName);
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(lockScreenName);
                        intent.putStringArrayListExtra("localCurrZhName", list);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
            }
        }
    }
}
