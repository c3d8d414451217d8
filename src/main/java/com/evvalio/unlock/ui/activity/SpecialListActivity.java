/*
 * Shows the list of lock items for one topic, opened through OpenSpecialInfoListView with the
 * topic's link url and name as extras. onCreate reads these extras and builds a
 * LockItemRecyclerView. That view is backed by a SpecialListInfoModel for the url and carries a
 * header inflated from special_list_top. The model reports the topic through showTopView; the
 * activity stores it and posts a delayed message, and the handler then fills the header image and
 * description. Both the top bar's back control and the back key close the screen with a slide-out
 * animation.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mvp.model.SpecialListInfoModel;
import com.evvalio.unlock.mvp.view.LockItemRecyclerView;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerView;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.obj.Topics;
import com.evvalio.unlock.ui.widget.views.BaseTopRelativeLayout;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvelia.common.utils.PhoneUtils;

/**
 * <p>专题列表</p>
 */
public class SpecialListActivity extends Activity implements SpecialListInfoModel.ShowTopViewlisten {

    private final static String TAG = SpecialListActivity.class.getSimpleName();

    private LockerListGridAdapter myListAdapter;

    /**
     * Replaced in onCreate by the intent extras, which become null if the extra was not supplied.
     */
    private String CurrSpecialListLinkUrl = "";

    private String CurrSpecialListName = "";

    private LoadDataRecyclerView<LockItem> lockItemRecyclerView;

    private View headerView;
    private ProgressBar progress_bar;
    private BaseTopRelativeLayout special_top;
    private LinearLayout ll_bg;

    private RoundedImageView top_zhuanti_img;
    private TextView top_zhuanti_text;
    /**
     * Set only by showTopView, and ShowHeaderView reads it, so the header is filled only after the
     * model's callback.
     */
    private Topics mTopics;
    private PhoneUtils mPhoneUtils;
    private LinearLayout special_base;
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1000 is the only message handled here; showTopView sends it.
                case 1000:
                    ShowHeaderView();
                    break;
            }
        }
    };

    private void ShowHeaderView() {
        TTApplication.getImageLoader().displayImage(mTopics.getIcon(), top_zhuanti_img, TTApplication.getImageLoader().getDisplayImageOptions(R.drawable.de_431141));
        top_zhuanti_text.setText(mTopics.getDescription());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setLockItemRecyclerView, because initHeaderView sizes views with
        // mPhoneUtils.
        mPhoneUtils=TTApplication.getPhoneUtils();
        // The url is read before the list view is built, because the model is created with it.
        CurrSpecialListLinkUrl = getIntent().getStringExtra("special_link_url");
        CurrSpecialListName = getIntent().getStringExtra("special_name");
        setContentView(R.layout.special_list_info_activity);
        special_base=(LinearLayout)findViewById(R.id.special_base);
        special_top = (BaseTopRelativeLayout) findViewById(R.id.special_top);
        setLockItemRecyclerView();
        // The list view supplies its own layout id. The inflated view gets findViews and then
        // initViews before it is added to fill the base container.
        View view=getLayoutInflater().inflate(getLockItemRecyclerView().getContentView(), null);
        getLockItemRecyclerView().findViews(view);
        getLockItemRecyclerView().initViews(view);
        special_base.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        special_top.setTitle(CurrSpecialListName);
        // Uses the same left-in, right-out transition as onBackPressed, the reverse of the one
        // played when the screen is opened.
        special_top.setBacKClickListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialListActivity.this.finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    /**
     * Gives the header card a theme-white fill, a grey stroke one scaled pixel wide and the theme
     * fillet radius on all four corners.
     */
    private void initHeaderView(View headerView) {
        ll_bg = (LinearLayout) headerView.findViewById(R.id.ll_bg);
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setColor(TTApplication.getAppThemeUtil().getColor(this, R.color.app_bg_white));
        mGradientDrawable.setStroke(TTApplication.getScale(1), TTApplication.getAppThemeUtil().getColor(this, R.color.app_txt_shallow_grey));
        int radius = TTApplication.getAppThemeUtil().getFilletRadius(this);
        AppThemeUtil.setCornerRadii(mGradientDrawable, radius, radius, radius, radius);

        RelativeLayout.LayoutParams ll_params = (RelativeLayout.LayoutParams) ll_bg.getLayoutParams();
        // The card width is edited in place on its existing params, using a design width of 470 on
        // a 480 base.
        ll_params.width = TTApplication.get480Scale(470);
        AppThemeUtil.setBackground(mGradientDrawable, ll_bg);

        top_zhuanti_img = (RoundedImageView) headerView.findViewById(R.id.top_zhuanti_img);
        top_zhuanti_text = (TextView) headerView.findViewById(R.id.top_zhaunti_text);

        top_zhuanti_img.setCornerRadius(TTApplication.getAppThemeUtil().getFilletRadius(this));
        // The image is 460 by 152 in 480-wide design units. If getWScale(480) returned 1.5, that
        // would be 690 by 228 px; text margins are 5 units on each side.
        LinearLayout.LayoutParams top_zhuanti_img_param = new LinearLayout.LayoutParams((int) (460 * mPhoneUtils.getWScale(480)), (int) (152 * mPhoneUtils.getWScale(480)));
        top_zhuanti_img_param.gravity=Gravity.CENTER;
        top_zhuanti_img_param.topMargin=(int) (5 * mPhoneUtils.getWScale(480));
        LinearLayout.LayoutParams top_zhuanti_text_param = (LinearLayout.LayoutParams) top_zhuanti_text.getLayoutParams();
        top_zhuanti_text_param.setMargins((int) (5 * mPhoneUtils.getWScale(480)), (int) (5 * mPhoneUtils.getWScale(480)), (int) (5 * mPhoneUtils.getWScale(480)), (int) (5 * mPhoneUtils.getWScale(480)));
        top_zhuanti_img.setLayoutParams(top_zhuanti_img_param);

    }

    /**
     * Calls the setter first, so the list view is built on the first access and the same instance
     * is returned afterwards.
     */
    public LoadDataRecyclerView<LockItem> getLockItemRecyclerView() {
        setLockItemRecyclerView();
        return lockItemRecyclerView;
    }

    public void setLockItemRecyclerView() {
        // The header and model are built only while the field is still null, which keeps them from
        // being inflated twice.
        if (lockItemRecyclerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.special_list_top, null);
            initHeaderView(headerView);

            lockItemRecyclerView = new LockItemRecyclerView(this, new SpecialListInfoModel(this, CurrSpecialListLinkUrl, this), headerView);
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void showTopView(Topics topics) {
        mTopics = topics;
        // The header is filled 200 ms later through the handler rather than directly inside the
        // callback.
        mHandler.sendEmptyMessageDelayed(1000, 200);
    }

    /**
     * 调用启动该活动
     * @param activity
     * @param link_url
     * @param special_name
     */
    public static void OpenSpecialInfoListView(Activity activity, String link_url, String special_name) {
        // The extra keys must match the ones onCreate reads back.
        Intent intent = new Intent(activity, SpecialListActivity.class);
        intent.putExtra("special_link_url", link_url);
        intent.putExtra("special_name", special_name);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

}
