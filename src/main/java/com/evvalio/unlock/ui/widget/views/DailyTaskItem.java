/*
 * A list row view that inflates a shared task layout, sizes its icon, texts and button from the
 * app theme, then fills them from a DailyTaskBean according to its type code. Callers construct
 * it, then call showTaskItem or one of the fixed fillers (showBindPhoneItem,
 * showInviteFriendItem), and optionally showDivider. The action button forwards clicks to a
 * TaskClickListen. The static openCPAManager launches LockScreenManagerActivity for a CPA bean.
 * State is shared through the child views found once in findViews and the current dailyTaskBean.
 */
package com.evvalio.unlock.ui.widget.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.DailyTaskBean;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.UniversalImageLoader;
import com.evvalio.unlock.utils.UserUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.callevel.lockview.makemoneytask.LockScreenManagerActivity;

public class DailyTaskItem extends RelativeLayout{

    private Context context;
    private RoundedImageView task_icon;
    private TextView task_name;
    private TextView task_dec;
    private TextView task_price;
    private TextView task_action;
    private RelativeLayout task_right;
    private View task_divider;
    /**
     * Current bean; set by showTaskItem and read both by initData and, at click time, by the
     * action button listener.
     */
    private DailyTaskBean dailyTaskBean;
    /**
     * Optional; it may be set before or after showTaskItem, since the click handler checks it only
     * when the button is pressed.
     */
    private TaskClickListen taskClickListen;
    private UniversalImageLoader imageLoader;
    private AppThemeUtil appThemeUtil;

    public DailyTaskItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DailyTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DailyTaskItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Order matters: the theme and image loader are fetched first, the layout is inflated into
     * this view, and findViews must run before initIcon and initTv, which dereference the found
     * views. removeAllViews drops any existing children before the inflate adds the layout.
     */
    private void initViews() {
        appThemeUtil = TTApplication.getAppThemeUtil();
        imageLoader = TTApplication.getImageLoader();
        removeAllViews();
        inflate(context, R.layout.app_task_item_layout, this);
        findViews();
        initIcon();
        initTv();
    }

    private void initTv() {
        task_name.setTextSize(appThemeUtil.getFontNormal(context));
        task_dec.setTextSize(appThemeUtil.getFontNormal(context));
        // Integer division: with a minimum margin of 10, this bottom padding is 5, and the price
        // padding below is 10/4 = 2.
        task_name.setPadding(0, 0, 0, appThemeUtil.getAppMarginMiN(context)/2);
        task_action.setTextSize(appThemeUtil.getFontNormal(context));
        task_price.setTextSize(appThemeUtil.getFontNormal(context));
        task_price.setPadding(0, 0, 0, appThemeUtil.getAppMarginMiN(context)/4);
        // Layout params are edited in place rather than replaced, so only the right margin and the
        // button's width and height change; the casts require these views to have RelativeLayout
        // parents in the inflated layout.
        RelativeLayout.LayoutParams right_params = (RelativeLayout.LayoutParams)task_right.getLayoutParams();
        right_params.rightMargin = appThemeUtil.getAppMarginLarge(context);
        RelativeLayout.LayoutParams task_action_params = (RelativeLayout.LayoutParams) task_action.getLayoutParams();
        task_action_params.width = appThemeUtil.get720WScale(context, R.integer.app_money_coin_button_width);
        task_action_params.height = appThemeUtil.get720WScale(context, R.integer.app_money_coin_button_height);
    }

    private void initIcon() {
        int padding = appThemeUtil.get720WScale(context, R.integer.app_money_icon_padding);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)task_icon.getLayoutParams();
        params.width = appThemeUtil.get720WScale(context, R.integer.app_money_icon_width);
        // Height also reads the width resource, so the icon is always square.
        params.height = appThemeUtil.get720WScale(context, R.integer.app_money_icon_width);
        task_icon.setPadding(padding, padding, padding, padding);
        task_icon.setCornerRadius(appThemeUtil.getFilletRadius(context));
    }

    private void findViews() {
        task_icon = (RoundedImageView) findViewById(R.id.task_icon);
        task_name = (TextView) findViewById(R.id.task_name);
        task_dec = (TextView) findViewById(R.id.task_dec);
        task_price = (TextView) findViewById(R.id.task_price);
        task_action = (TextView) findViewById(R.id.task_action);
        task_right = (RelativeLayout) findViewById(R.id.task_right);
        task_divider = findViewById(R.id.task_divider);
    }

    /**
     * Stores the bean, fills the views by type, then attaches the button listener; calling it
     * again rebinds the same views to the new bean.
     */
    public void showTaskItem(DailyTaskBean dailyTaskBean) {
        this.dailyTaskBean = dailyTaskBean;
        initData();
        bindListen();
    }

    public void showDivider(boolean isShow){
        if (isShow) {
            task_divider.setVisibility(VISIBLE);
        }else{
            task_divider.setVisibility(GONE);
        }
    }

    private void bindListen() {
        task_action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the action view and the bean held at click time; with no listener set the
                // click does nothing.
                if (taskClickListen != null)  taskClickListen.onTaskClickListen(task_action,dailyTaskBean);
            }
        });
    }

    private void initData() {
        // Each recognised type code sets the icon, labels, price and button. Codes 004 and 005
        // read from getSerialOpenCPABean, and 002 and 003 read from getTask, so the matching
        // object must be non-null. An unknown code leaves every view as previously bound.
        switch (dailyTaskBean.getType()){
            case "005" :
                TaskData taskData = dailyTaskBean.getSerialOpenCPABean().getTaskData();
                imageLoader.displayImage(taskData.getIconUrl(), task_icon, imageLoader.getDisplayImageOptions(R.drawable.ic_launcher));
                task_name.setText("看赚");
                task_dec.setText(taskData.getName());
                task_price.setText("+" + UserUtil.formatPrice(taskData.getPrice()));
                task_price.setTextColor(getResources().getColor(R.color.app_money_green));
                task_action.setBackgroundResource(R.drawable.app_money_bt_green_bg);
                task_action.setText("点看");
                break;
            case "004" :
                TaskData taskCPAData = dailyTaskBean.getSerialOpenCPABean().getTaskData();
                imageLoader.displayImage(taskCPAData.getIconUrl(), task_icon, imageLoader.getDisplayImageOptions(R.drawable.ic_launcher));
                task_name.setText(taskCPAData.getName());
                // Size is shown with an M suffix; only code 004 hands price and button styling to
                // the bean's status.
                task_dec.setText(taskCPAData.getSize() + "M");
                initCPAButtonStyle(dailyTaskBean.getStatus(), dailyTaskBean.getSerialOpenCPABean().getBroadcast(), taskCPAData.getPrice());
                break;
            case "002" :
                Task task = dailyTaskBean.getTask();
                imageLoader.displayImage(task.getIconUrl(), task_icon, imageLoader.getDisplayImageOptions(R.drawable.ic_launcher));
                task_name.setText("QQ分享");
                task_dec.setText(task.getName());
                task_price.setText("+" + UserUtil.formatPrice(task.getGain()));
                task_price.setTextColor(getResources().getColor(R.color.app_money_green));
                task_action.setText("分享");
                task_action.setBackgroundResource(R.drawable.app_money_bt_green_bg);
                break;
            case "003" :
               Task wxTask = dailyTaskBean.getTask();
                imageLoader.displayImage(wxTask.getIconUrl(), task_icon, imageLoader.getDisplayImageOptions(R.drawable.ic_launcher));
                task_name.setText("微信分享");
                task_dec.setText(wxTask.getName());
                task_price.setText("+" + UserUtil.formatPrice(wxTask.getGain()));
                task_price.setTextColor(getResources().getColor(R.color.app_money_green));
                task_action.setText("分享");
                task_action.setBackgroundResource(R.drawable.app_money_bt_green_bg);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the colour, button background, price and label from the status; Normal and Downloading
     * share one style. UnOpen and Depth both build the label from two string resources around
     * getShowTime, reading broadcast, and Depth shows the broadcast's price instead of the task
     * price. A status matching no case changes nothing.
     */
    private void initCPAButtonStyle(String type, Broadcast broadcast,Integer price) {
        switch (type) {
            case "Normal":
            case "Downloading":
                task_price.setTextColor(getResources().getColor(R.color.app_money_red));
                task_action.setBackgroundResource(R.drawable.app_money_bt_red_bg);
                task_price.setText("+" + UserUtil.formatPrice(price));
                task_action.setText("下载");
                break;
            case "Uninstall":
                task_price.setTextColor(getResources().getColor(R.color.app_money_orange));
                task_action.setBackgroundResource(R.drawable.app_money_bt_orange_bg);
                task_price.setText("+" + UserUtil.formatPrice(price));
                task_action.setText("安装");
                break;
            case "UnOpen":
                task_price.setTextColor(getResources().getColor(R.color.app_money_orange));
                task_action.setBackgroundResource(R.drawable.app_money_bt_orange_bg);
                task_price.setText("+" + UserUtil.formatPrice(price));
                task_action.setText(TTApplication.getTTApplication().getString(R.string.depth_task_open_get_start) + getShowTime(broadcast.getHintTimeout()) + TTApplication.getTTApplication().getString(R.string.depth_task_open_get_end));
                break;
            case "Depth":
                task_price.setTextColor(getResources().getColor(R.color.app_blue));
                task_action.setBackgroundResource(R.drawable.app_money_bt_blue_bg);
                task_price.setText("+" + UserUtil.formatPrice(broadcast.getPrice()));
                task_action.setText(TTApplication.getTTApplication().getString(R.string.depth_task_open_get_start) + getShowTime(broadcast.getHintTimeout()) + TTApplication.getTTApplication().getString(R.string.depth_task_open_get_end));
                break;
        }
    }

    /**
     * Parses the timeout and divides it by 60 with integer division: "150" gives 2, "59" gives 0.
     * Null or empty input, or any parse failure, yields 2.
     */
    private int getShowTime(String timeout) {
        int time = 2;
        try {
            if (timeout != null && timeout.length() > 0) {
                time = Integer.parseInt(timeout) / 60;
            }
        } catch (Exception e) {
            return 2;
        }
        return time;
    }

    /**
     *  打开CPA任务管理页
     */
    public static void openCPAManager(Activity activity, SerialOpenCPABean serialOpenCPA, boolean IsDepth) {
        // Starts LockScreenManagerActivity with fixed taskType and opentype extras plus the bean.
        // isDepth is added only when true, so the receiving side sees it as absent rather than
        // false.
        Intent i = new Intent(activity, LockScreenManagerActivity.class);
        i.putExtra("taskType", "004");
        i.putExtra("opentype", "taskmanager");
        if (IsDepth) {
            i.putExtra("isDepth",IsDepth);
        }
        i.putExtra("serialOpenCPABean", serialOpenCPA);
        activity.startActivity(i);
        // Applied right after startActivity so that this launch uses the slide transition.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void setTaskClickListen(TaskClickListen taskClickListen) {
        this.taskClickListen = taskClickListen;
    }

    public interface TaskClickListen{
        void onTaskClickListen(View view, DailyTaskBean dailyTaskBean);
    }

    /**
     *  显示绑定手机号
     */
    public void showBindPhoneItem(OnClickListener onClickListener) {
        // Fills the row with a fixed icon, texts, reward and green style without using any bean;
        // dailyTaskBean is left unchanged.
        task_icon.setImageResource(R.drawable.app_icon_task_bind_phone);
        task_name.setText("绑定手机号");
        task_dec.setText("绑定手机号,账户更安全");
        task_price.setText("+0.5");
        task_price.setTextColor(getResources().getColor(R.color.app_money_green));
        task_action.setText("绑定");
        task_action.setBackgroundResource(R.drawable.app_money_bt_green_bg);
        // A null listener keeps whatever click handler the button already has, such as the one set
        // by showTaskItem.
        if (onClickListener != null) task_action.setOnClickListener(onClickListener);
    }

    /**
     * 显示邀请好友
     */
    public void showInviteFriendItem(OnClickListener onClickListener) {
        task_icon.setImageResource(R.drawable.app_icon_money_invite);
        task_name.setText("我的邀请码");
        task_dec.setText(UserUtil.getTianhao());
        task_price.setText("+2.00");
        task_price.setTextColor(getResources().getColor(R.color.app_blue));
        task_action.setText("邀请");
        task_action.setBackgroundResource(R.drawable.app_money_bt_blue_bg);
        // Also hides the divider, unlike the bind-phone row.
        showDivider(false);
        if (onClickListener != null) task_action.setOnClickListener(onClickListener);
    }
}
