/*
 * Shows the user's coin balance, an unlock-to-earn toggle and lists of daily and depth tasks, and
 * refreshes them as results arrive. onCreate binds ScreenSerialOpenCPAsService and registers a
 * broadcast receiver and a shared-preference listener; onDestroy unbinds the service and
 * unregisters the receiver. Results are funnelled through one Handler: the make-money flag
 * callback posts WHAT_GET_CAN_SHOW_LOCK_VIEW, which starts screenCPARunnable; once the service is
 * bound it screens the task data, and WHAT_SCREEN_CPA_COMPLETE makes showTaskList read the
 * service's lists. A separate POST request fills avail, coinsToday and history, which initCoinData
 * writes into the coin card. loadData is the shared refresh entry, used by onResume and by every
 * received broadcast.
 */
package com.evvalio.unlock.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.logic.MoneyShowBossLockLogic;
import com.evvalio.unlock.mvp.model.LocalLockItemModel;
import com.evvalio.unlock.obj.DailyTaskBean;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.dailyShop.Daily_Shop_Activity;
import com.evvalio.unlock.ui.activity.userInfo.Income_statement_activity;
import com.evvalio.unlock.ui.activity.userInfo.PersonalDataActivity;
import com.evvalio.unlock.ui.adapter.DailyTaskAdapter;
import com.evvalio.unlock.ui.tab.TabFragment;
import com.evvalio.unlock.ui.widget.view.MyListView;
import com.evvalio.unlock.ui.widget.views.BaseTopRelativeLayout;
import com.evvalio.unlock.ui.widget.views.DailyTaskItem;
import com.evvalio.unlock.ui.widget.views.ToggleButton;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.RecordLogUtils;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.CtrDateUtils;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.MoneyTaskLogic;
import com.callevel.lockview.makemoneytask.service.ScreenSerialOpenCPAsService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted by DailyLockerMainActivity through TabFragment, so getHostActivity returns that type.
 * Preference changes refresh the invite-code label, view clicks are routed through onClick, and
 * task-row clicks from both adapters arrive in onTaskClickListen.
 */
public class MoneyFragment extends TabFragment<DailyLockerMainActivity>
        implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, DailyTaskItem.TaskClickListen {

    /**
     * Registered in onCreate next to two other actions; a broadcast carrying any of the three
     * makes the receiver call loadData, whatever the intent holds.
     */
    public static final String ACTION_UPDATE_MONEY_TASK_LIST = "com.evvalio.unlock.action.money_update_task_list";

    private static final String TAG = MoneyFragment.class.getSimpleName();

    /**
     * Message codes for handler; each one matches a case in handleMessage, and the two network
     * outcomes and the two async callbacks post them so their work runs on the handler's thread.
     */
    private static final int WHAT_GET_AVAIL_COIN = 10;
    private static final int WHAT_GET_AVAIL_ERROR = 12;
    private static final int WHAT_SCREEN_CPA_COMPLETE = 20;
    private static final int WHAT_GET_CAN_SHOW_LOCK_VIEW = 30;

    /**
     * Cached in onCreate and used as the Context for service binding, the receiver, requests and
     * view sizing, so initViews depends on it being set first.
     */
    private Activity activity;
    private AppThemeUtil appThemeUtil;

    private BaseTopRelativeLayout money_top;
    private Button topRight;

    /**
     * Coin card: left_center shows avail, left_bottom today's coins, right_bottom the history
     * total and right_top the invite code.
     */
    private RelativeLayout money_coin_rl;
    private TextView left_top;
    private TextView left_center;
    private TextView left_bottom;
    private TextView right_top;
    private TextView right_center;
    private TextView right_bottom;
    private ImageView left_iv;

    /**
     * Overlay that loadData shows with the spinner while reloading; showTaskList hides it, or
     * keeps it with client_no_net instead of the spinner when the boss-lock view is shown.
     */
    private RelativeLayout progress_bar_rl;
    private ProgressBar progress_bar;
    private View client_no_net;

    /**
     * Unlock card: only ever made visible, in the WHAT_GET_CAN_SHOW_LOCK_VIEW case, when
     * canShowMakeMoney is true.
     */
    private RelativeLayout money_unlock_rl;
    private TextView unlock_title;
    private TextView unlock_summary;
    private ToggleButton unlock_checkbox;

    private TextView money_daily_task;
    private TextView money_deep_task;
    private TextView money_invite;

    private MyListView daily_task_list;
    private MyListView deep_task_list;

    /**
     * The invite item always gets a share click handler; the top item carries the bind-phone entry
     * and is shown only while the user's phone is not bound.
     */
    private DailyTaskItem money_invite_task;
    private DailyTaskItem money_top_task;

    /**
     * One drawable built in initViews and set as the left compound drawable on all three section
     * headers.
     */
    private GradientDrawable cursorDrawable;

    /**
     * True means the task list was already fetched for the current day; onResume uses it to choose
     * between a redisplay and a new download. Set in initViews from SP_GET_TASK_TIME.
     */
    private boolean hasGetTask;
    /**
     * Guards the coin request so only one is pending: loadData clears it when it posts the request
     * and both request callbacks set it back. Starting true lets the first loadData send one.
     */
    private boolean hasGetAvail = true;

    /**
     * Filled by the MakeMoneyShowLogic callback; it gates the unlock card, the depth list, the
     * "004" daily entries and whether the boss-lock view can appear.
     */
    private boolean canShowMakeMoney;

    private SharedPreferences sharedPreferences;

    /**
     * Values parsed from the /coin/search/avail response; they stay 0 until a response carries
     * them.
     */
    private int history = 0;
    private int avail = 0;
    private int coinsToday = 0;

    /**
     * Scaled sizes computed at the start of initViews; the init helpers read them, so those
     * assignments must run before the helpers are called.
     */
    private int radius;
    private int rlMargin;
    private int tvMargin;

    /**
     * Two adapters of the same type, both with this fragment as the task click listener, for the
     * daily and depth lists.
     */
    private DailyTaskAdapter dailyAdapter;
    private DailyTaskAdapter depthAdapter;

    /**
     * Latest lists taken from the bound service each time showTaskList runs.
     */
    private List<DailyTaskBean> dailyTaskBean;
    private List<DailyTaskBean> depthTaskBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appThemeUtil = TTApplication.getAppThemeUtil();
        activity = getHostActivity();
        // Binding is asynchronous: screenSerialOpenCPAsService stays null until onServiceConnected
        // runs, which is why screenCPARunnable polls for it.
        Intent screenTaskIntent = new Intent(activity, ScreenSerialOpenCPAsService.class);
        activity.bindService(screenTaskIntent, connection, Context.BIND_AUTO_CREATE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_HAVE_GET_TASK");
        intentFilter.addAction("com.tt.commit.DOWNLOAD_COMPLETE");
        intentFilter.addAction(ACTION_UPDATE_MONEY_TASK_LIST);
        activity.registerReceiver(broadcastReceiver, intentFilter);

        sharedPreferences = TTApplication.getSharedPreferences();
        // Lets onSharedPreferenceChanged refresh the invite-code label when the stored user object
        // changes.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When today's list was already fetched this redisplays it; otherwise it marks it fetched
        // and starts the download, and this path does not call loadData itself, so the lists
        // refresh only when a registered broadcast or the handler triggers a load.
        if (hasGetTask) {
            loadData();
        } else {
            hasGetTask = true;
            LockScreenGetCurrDayTask.getInstance().ExecDownTaskList();
        }

        // Same process-data key that onClick writes when the toggle is tapped; false is the
        // default when nothing is stored.
        boolean ison = TTApplication.getProcessDataSPOperator().getValueByKey("is_using_unlock_make_money", false);
        if (ison) {
            unlock_checkbox.setToggleOn();
        } else {
            unlock_checkbox.setToggleOff();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops pending 500 ms service polls while paused; a posted getAvailCoinRunnable and
            // queued handler messages are not removed here.
            handler.removeCallbacks(screenCPARunnable);
        }
    }

    public void loadData() {
        // The null check skips the view changes when loadData runs before findViews, such as a
        // broadcast arriving before the view exists. Otherwise it shows the spinner and hides
        // every task section until showTaskList decides again.
        if (progress_bar_rl != null) {
            progress_bar_rl.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.VISIBLE);
            client_no_net.setVisibility(View.GONE);

            deep_task_list.setVisibility(View.GONE);
            money_deep_task.setVisibility(View.GONE);

            money_daily_task.setVisibility(View.GONE);
            daily_task_list.setVisibility(View.GONE);

            money_top_task.setVisibility(View.GONE);
        }
        // canLoadData turns true only after the first screening completes; before that the first
        // screening is started by the WHAT_GET_CAN_SHOW_LOCK_VIEW case instead.
        if (canLoadData) {
            handler.post(screenCPARunnable);
        }
        // Sends the coin request after 200 ms only when no earlier request is still pending; the
        // flag is reset in the request callbacks.
        if (hasGetAvail) {
            hasGetAvail = false;
            handler.postDelayed(getAvailCoinRunnable, 200);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_money;
    }

    @Override
    protected void findViews(View view) {
        // Each field is looked up in the inflated fragment_money layout; the init methods
        // dereference these without checks, while loadData, initCoinData and the preference
        // listener check some of them for null.
        money_top = findViewWithGeneric(view, R.id.money_top);
        money_coin_rl = findViewWithGeneric(view, R.id.money_coin_rl);
        left_top = findViewWithGeneric(view, R.id.left_top);
        left_center = findViewWithGeneric(view, R.id.left_center);
        left_bottom = findViewWithGeneric(view, R.id.left_bottom);
        right_top = findViewWithGeneric(view, R.id.right_top);
        right_center = findViewWithGeneric(view, R.id.right_center);
        right_bottom = findViewWithGeneric(view, R.id.right_bottom);
        left_iv = findViewWithGeneric(view, R.id.left_iv);

        progress_bar_rl = findViewWithGeneric(view, R.id.progress_bar_rl);
        progress_bar = findViewWithGeneric(view, R.id.progress_bar);
        client_no_net = findViewWithGeneric(view, R.id.client_no_net);

        money_unlock_rl = findViewWithGeneric(view, R.id.money_unlock_rl);
        unlock_title = findViewWithGeneric(view, R.id.unlock_title);
        unlock_summary = findViewWithGeneric(view, R.id.unlock_summary);
        unlock_checkbox = findViewWithGeneric(view, R.id.unlock_checkbox);

        money_daily_task = findViewWithGeneric(view, R.id.money_daily_task);
        money_deep_task = findViewWithGeneric(view, R.id.money_deep_task);
        money_invite = findViewWithGeneric(view, R.id.money_invite);

        daily_task_list = findViewWithGeneric(view, R.id.daily_task_list);
        deep_task_list = findViewWithGeneric(view, R.id.deep_task_list);

        money_invite_task = findViewWithGeneric(view, R.id.money_invite_task);
        money_top_task = findViewWithGeneric(view, R.id.money_top_task);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // These three sizes feed the cursor drawable and all four init helpers below.
        rlMargin = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_rl_margin);
        tvMargin = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_tv_margin);
        radius = appThemeUtil.getFilletRadius(activity);

        // Blue cursor bar with only the second and third radii passed to setCornerRadii rounded;
        // it is radius wide and one and a half tvMargin tall, e.g. tvMargin 20 gives 20 + 20 / 2 =
        // 30.
        cursorDrawable = new GradientDrawable();
        cursorDrawable.setColor(appThemeUtil.getColor(activity, R.color.app_blue));
        AppThemeUtil.setCornerRadii(cursorDrawable, 0, radius, radius, 0);
        int cursorWidth = radius;
        int cursorHeight = tvMargin + tvMargin / 2;
        cursorDrawable.setSize(cursorWidth, cursorHeight);

        initTopView();
        initCoinView();
        initUnlockView();
        initTaskView();

        // The flag arrives by callback; storing it and posting WHAT_GET_CAN_SHOW_LOCK_VIEW moves
        // the UI work onto the handler, which reveals the unlock card and starts the first task
        // screening.
        MakeMoneyShowLogic.getInstance().getShowMakeMoneyFlag(activity, new MakeMoneyShowLogic.Callback() {
            @Override
            public void onComplete(boolean isShowMakeMoney, boolean isShowAd) {
                canShowMakeMoney = isShowMakeMoney;
                handler.sendEmptyMessage(WHAT_GET_CAN_SHOW_LOCK_VIEW);
            }
        });

        // A stored time of 0 means the list was never fetched, so hasGetTask is false; otherwise
        // it is true only when CtrDateUtils.getGapCount between the stored time and now returns 0
        // or less.
        long getTaskTime = TTApplication.getProcessDataSPOperator().getValueByKey("SP_GET_TASK_TIME", (long) 0);
        if (getTaskTime == 0) {
            hasGetTask = false;
        } else {
            hasGetTask = CtrDateUtils.getGapCount(new Date(getTaskTime), new Date(System.currentTimeMillis())) <= 0;
        }
    }

    private void initTaskView() {
        money_daily_task.setTextSize(appThemeUtil.getFontLarge(activity));
        money_deep_task.setTextSize(appThemeUtil.getFontLarge(activity));
        money_invite.setTextSize(appThemeUtil.getFontLarge(activity));

        // The same cursorDrawable instance is shared by all three headers.
        money_daily_task.setCompoundDrawablesWithIntrinsicBounds(cursorDrawable, null, null, null);
        money_daily_task.setCompoundDrawablePadding(tvMargin);
        money_deep_task.setCompoundDrawablesWithIntrinsicBounds(cursorDrawable, null, null, null);
        money_deep_task.setCompoundDrawablePadding(tvMargin);
        money_invite.setCompoundDrawablesWithIntrinsicBounds(cursorDrawable, null, null, null);
        money_invite.setCompoundDrawablePadding(tvMargin);

        money_daily_task.setBackgroundResource(R.drawable.app_money_cursor_bg);
        money_deep_task.setBackgroundResource(R.drawable.app_money_cursor_bg);
        money_invite.setBackgroundResource(R.drawable.app_money_cursor_bg);

        // Vertical padding of twice rlMargin, e.g. rlMargin 10 gives 20 above and below each
        // header.
        money_daily_task.setPadding(0, rlMargin * 2, 0, rlMargin * 2);
        money_deep_task.setPadding(0, rlMargin * 2, 0, rlMargin * 2);
        money_invite.setPadding(0, rlMargin * 2, 0, rlMargin * 2);

        dailyAdapter = new DailyTaskAdapter(activity, this);
        depthAdapter = new DailyTaskAdapter(activity, this);
        daily_task_list.setAdapter(dailyAdapter);
        deep_task_list.setAdapter(depthAdapter);

        money_invite_task.showInviteFriendItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(9) yields 0 to 8 and the same index picks from both the string array and
                // INVITE_SHARE_DRAWABLE, so each must hold at least nine entries or the lookup
                // throws ArrayIndexOutOfBoundsException.
                int index = new Random().nextInt(9);
                String toast = activity.getResources().getStringArray(R.array.invite_friend_toast)[index];
                String drawable = Constant.INVITE_SHARE_DRAWABLE[index];
                ShareUtils.getInstance(activity).inviteShare(toast, drawable);
            }
        });

        // The params object is changed in place without setLayoutParams, as in initUnlockView and
        // initCoinView.
        LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) progress_bar_rl.getLayoutParams();
        rlParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rlParams.height = appThemeUtil.get720WScale(activity, R.integer.app_money_load_height);
    }

    private void initUnlockView() {
        // Same width as the coin card; the top margin is twice rlMargin, separating the card from
        // the coin card above.
        LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) money_unlock_rl.getLayoutParams();
        rlParams.width = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_rl_width);
        rlParams.height = appThemeUtil.get720WScale(activity, R.integer.app_money_unlock_rl_height);
        rlParams.setMargins(rlMargin, rlMargin * 2, rlMargin, rlMargin);

        // One-pixel grey outline with a transparent fill and all four corners rounded by radius.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(1, getResources().getColor(R.color.app_txt_moderate_grey));
        gradientDrawable.setColor(Color.TRANSPARENT);
        AppThemeUtil.setCornerRadii(gradientDrawable, radius, radius, radius, radius);
        AppThemeUtil.setBackground(gradientDrawable, money_unlock_rl);

        unlock_title.setTextSize(appThemeUtil.getFontLarge(activity));
        unlock_summary.setTextSize(appThemeUtil.getFontNormal(activity));

        unlock_title.setPadding(rlMargin, rlMargin, 0, 0);
        unlock_summary.setPadding(rlMargin, 0, 0, rlMargin);

        // Taps on the toggle go to onClick, which flips the stored flag and, when switching on,
        // runs checkLock.
        unlock_checkbox.setOnClickListener(this);
    }

    private void initCoinView() {
        LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) money_coin_rl.getLayoutParams();
        rlParams.width = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_rl_width);
        rlParams.height = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_rl_height);
        rlParams.setMargins(rlMargin, rlMargin, rlMargin, rlMargin);

        left_top.setTextSize(appThemeUtil.getFontLarge(activity));
        left_bottom.setTextSize(appThemeUtil.getFontLarge(activity));
        right_top.setTextSize(appThemeUtil.getFontLarge(activity));
        right_bottom.setTextSize(appThemeUtil.getFontLarge(activity));
        left_top.setPadding(tvMargin, tvMargin, 0, 0);
        left_bottom.setPadding(tvMargin, 0, 0, tvMargin);
        right_top.setPadding(0, tvMargin, tvMargin, 0);
        right_bottom.setPadding(0, 0, tvMargin, tvMargin);

        right_center.setTextSize(appThemeUtil.getFontNormal(activity));

        // right_center is the exchange button: scaled size, right margin, and a white one-pixel
        // outline; onClick opens the shop for it.
        RelativeLayout.LayoutParams rightCenter = (RelativeLayout.LayoutParams) right_center.getLayoutParams();
        rightCenter.width = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_button_width);
        rightCenter.height = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_button_height);
        rightCenter.rightMargin = appThemeUtil.get720WScale(activity, R.integer.app_money_duihuan_right_margin);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(1, getResources().getColor(R.color.app_bg_white));
        gradientDrawable.setColor(Color.TRANSPARENT);
        AppThemeUtil.setCornerRadii(gradientDrawable, radius, radius, radius, radius);
        AppThemeUtil.setBackground(gradientDrawable, right_center);

        // The arrow beside the balance; both left_center and left_iv open the income statement in
        // onClick.
        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) left_iv.getLayoutParams();
        ivParams.width = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_jiantou_width);
        ivParams.height = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_jiantou_height);
        ivParams.leftMargin = appThemeUtil.getAppMarginMiN(activity);
        ivParams.rightMargin = appThemeUtil.get720WScale(activity, R.integer.app_money_coin_jiantou_margin);

        left_center.setTextSize(appThemeUtil.getScaleTextSize(activity, R.integer.app_money_coin_size));
        // Starts from the locally cached coin value; WHAT_GET_AVAIL_COIN later stores the new
        // avail locally and formats it here, so the next launch begins from the last known
        // balance.
        left_center.setText(UserUtil.getStringCoinFromLocal());
        // This label is rewritten by onSharedPreferenceChanged when the user object is saved
        // again.
        right_top.setText("邀请码(" + UserUtil.getTianhao() + ")");

        left_center.setOnClickListener(this);
        left_iv.setOnClickListener(this);
        right_center.setOnClickListener(this);
    }

    private void initTopView() {
        money_top.setTitle("天天赚钱");
        // Top-right button sized from scaled integers and given the user-center background; its
        // click opens PersonalDataActivity with a slide transition.
        topRight = money_top.getTopRight();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) topRight.getLayoutParams();
        rightParams.width = TTApplication.getAppThemeUtil().get720WScale(getHostActivity(), R.integer.app_top_right_uc_width);
        rightParams.height = TTApplication.getAppThemeUtil().get720WScale(getHostActivity(), R.integer.app_top_right_uc_height);
        rightParams.rightMargin = TTApplication.getAppThemeUtil().getAppMarginLarge(getHostActivity());
        topRight.setLayoutParams(rightParams);
        topRight.setBackgroundResource(R.drawable.app_top_usercenter_selector);
        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getHostActivity(), PersonalDataActivity.class));
                getHostActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    private void showTaskList() {

        // Requires a bound service; it is only called from the WHAT_SCREEN_CPA_COMPLETE case,
        // which screenCPARunnable sends only after the service reference is set.
        dailyTaskBean = screenSerialOpenCPAsService.getDailyTaskList();
        depthTaskBean = screenSerialOpenCPAsService.getDepthTaskList();

        // isBossLock starts false, takes canShowMakeMoney only when the phone is bound, and is
        // reset by a non-empty daily list or a shown depth list, so the boss-lock view appears
        // only for a bound user with money making allowed and no tasks in either list.
        boolean isBossLock = false;
        if (!UserUtil.getUserPhoneBindFlag(UserUtil.getUserFromLocal(activity))) {
            // For an unbound phone the bind entry goes on top and the daily header is shown; the
            // bind screen is opened with keyBindType set to bindFromPersonData.
            money_top_task.setVisibility(View.VISIBLE);
            money_daily_task.setVisibility(View.VISIBLE);

            money_top_task.showBindPhoneItem(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PhoneNumsBindActivity.class);
                    intent.putExtra("keyBindType", "bindFromPersonData");
                    startActivity(intent);
                }
            });
        } else {
            isBossLock = canShowMakeMoney;
            money_top_task.setVisibility(View.GONE);
        }

        // Any non-empty raw daily list clears isBossLock here, even if filtering below leaves
        // nothing to show.
        if (dailyTaskBean != null && !dailyTaskBean.isEmpty()) {
            isBossLock = false;
            money_daily_task.setVisibility(View.VISIBLE);
            daily_task_list.setVisibility(View.VISIBLE);
            List<DailyTaskBean> dailyTasks = new ArrayList<DailyTaskBean>();
            for (DailyTaskBean dailyTask : dailyTaskBean) {
                // Entries that are null or have no type are skipped, and "004" entries without a
                // SerialOpenCPABean are dropped; all others are kept. E.g. 001, 004 without bean,
                // 004 with bean keeps 001 and the second 004.
                if (dailyTask == null || dailyTask.getType() == null) {
                    continue;
                }
                Log.e(TAG, "今日任务 : " + dailyTask.getType());
                if (dailyTask.getType().equals("004")) {
                    if (dailyTask.getSerialOpenCPABean() != null) {
                        Log.e(TAG, "今日任务 :  004  " + dailyTask.getSerialOpenCPABean().getTaskData().getName() + "  status : " + dailyTask.getStatus());
                    } else {
                        continue;
                    }
                } else {
                    if (dailyTask.getTask() != null) {
                        Log.e(TAG, "今日任务 : " + dailyTask.getType() + " name : " + dailyTask.getTask().getName());
                    } else {
                        Log.e(TAG, "今日任务 : " + dailyTask.getType() + " name : " + dailyTask.getSerialOpenCPABean().getTaskData().getName());
                    }
                }
                dailyTasks.add(dailyTask);
            }
            // When money making is not allowed, every "004" entry is left out. This second list is
            // built from the filtered dailyTasks.
            if (canShowMakeMoney) {
                dailyAdapter.setData(dailyTasks);
            } else {
                List<DailyTaskBean> daily = new ArrayList<DailyTaskBean>();
                for (DailyTaskBean dailyTask : dailyTasks) {
                    if (!dailyTask.getType().equals("004")) {
                        daily.add(dailyTask);
                    }
                }
                // With nothing left after filtering, the list is hidden and the adapter keeps its
                // previous data.
                if (daily.isEmpty()){
                    if (!isBossLock){
                        money_daily_task.setVisibility(View.GONE);
                    }
                    daily_task_list.setVisibility(View.GONE);
                }else {
                    dailyAdapter.setData(daily);
                }
            }
        } else {
            Log.e(TAG, "今日任务 为空");
            money_daily_task.setVisibility(View.GONE);
            daily_task_list.setVisibility(View.GONE);
        }

        // Depth tasks show only when money making is allowed and the list is non-empty; the loop
        // just logs, and the whole list goes to the adapter unfiltered.
        if (canShowMakeMoney) {
            if (depthTaskBean != null && !depthTaskBean.isEmpty()) {
                isBossLock = false;
                deep_task_list.setVisibility(View.VISIBLE);
                money_deep_task.setVisibility(View.VISIBLE);
                for (DailyTaskBean dailyTask : depthTaskBean) {
                    if (dailyTask.getType().equals("004")) {
                        Log.e(TAG, "深度任务 :  004  " + dailyTask.getSerialOpenCPABean().getTaskData().getName() + "  status : " + dailyTask.getStatus());
                    } else {
                        Log.e(TAG, "今日任务 : " + dailyTask.getType() + " name : " + dailyTask.getTask().getName());
                    }
                }
                depthAdapter.setData(depthTaskBean);
            } else {
                Log.e(TAG, "深度任务 为空");
                deep_task_list.setVisibility(View.GONE);
                money_deep_task.setVisibility(View.GONE);
            }
        } else {
            Log.e(TAG, "深度任务 为空");
            deep_task_list.setVisibility(View.GONE);
            money_deep_task.setVisibility(View.GONE);
        }

        // In boss-lock mode the overlay stays up with the spinner hidden and client_no_net handed
        // to MoneyShowBossLockLogic; otherwise hiding the overlay ends the loading state that
        // loadData started.
        if (isBossLock) {
            progress_bar_rl.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            client_no_net.setVisibility(View.VISIBLE);
            new MoneyShowBossLockLogic().showBossLockView(activity, client_no_net);
        } else {
            progress_bar_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated");
        getHostActivity().hideDiy();
    }

    private void initCoinData() {
        // The null checks let a coin response that arrives before findViews pass without touching
        // views; the ints go through UserUtil.formatPrice before display.
        if (left_bottom != null
                && right_bottom != null
                && left_center != null) {
            left_bottom.setText("今日收入:" + UserUtil.formatPrice(coinsToday));
            right_bottom.setText("累计收入:" + UserUtil.formatPrice(history));
            left_center.setText(UserUtil.formatPrice(avail));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four steps share one try, so an exception from an earlier step skips the later ones
        // and is swallowed.
        try {
            handler.removeCallbacks(getAvailCoinRunnable);
            handler.removeCallbacks(screenCPARunnable);
            activity.unbindService(connection);
            activity.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onTaskClickListen(View view, DailyTaskBean dailyTaskBean) {
        // A new MoneyTaskLogic is built per click and given the clicked row's bean.
        MoneyTaskLogic moneyTaskLogic = new MoneyTaskLogic(activity);
        moneyTaskLogic.HandleTaskClick(dailyTaskBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_center:
            case R.id.left_iv:
                Intent incom_intent = new Intent(activity, Income_statement_activity.class);
                activity.startActivity(incom_intent);
                getHostActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.right_center:
                Intent shohop_intent = new Intent(activity, Daily_Shop_Activity.class);
                activity.startActivity(shohop_intent);
                getHostActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.unlock_checkbox:
                // The status is read before it changes: off means store true, log 1, turn on and
                // run checkLock; on means store false, log 0, turn off.
                if (!unlock_checkbox.getToggleStatus()) {
                    TTApplication.getProcessDataSPOperator().putValue("is_using_unlock_make_money", true);
                    RecordLogUtils.unlockMakeMoneySwitchLog(1);
                    unlock_checkbox.setToggleOn();
                    checkLock();
                } else {
                    TTApplication.getProcessDataSPOperator().putValue("is_using_unlock_make_money", false);
                    RecordLogUtils.unlockMakeMoneySwitchLog(0);
                    unlock_checkbox.setToggleOff();
                }
                break;
        }
    }

    /**
     * Stores the service on connect; onServiceDisconnected leaves the reference unchanged.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            screenSerialOpenCPAsService = ((ScreenSerialOpenCPAsService.ServiceBind) service)
                    .getService();
        }
    };

    private ScreenSerialOpenCPAsService screenSerialOpenCPAsService;

    private void checkLock() {
        LocalLockItemModel localLockItemModel = new LocalLockItemModel(getHostActivity());
        // When analysisData returns no items, a dialog asks for a lock screen to be downloaded;
        // button index 2 switches the host to tab 0 and any other index only dismisses.
        if (localLockItemModel.analysisData("").size() == 0) {
            //当前没有下载的锁屏
            try {
                new DialogManager(getHostActivity(), new DialogManager.setOnButtonClick() {
                    @Override
                    public void onButtonClick(AlertDialog alterDialog, int index, ShowShare showShare) {
                        if (index == 2) {
                            alterDialog.dismiss();
                            getHostActivity().getFragmentTabHost().setCurrentTab(0);
                        } else {
                            alterDialog.dismiss();
                        }
                    }
                }).setToastRes("温馨提示", "请先下载一套锁屏使用哦!")
                        .setButtonRes(0, "取消", 0, "知道了")
                        .showDialog();
            } catch (Exception e) {

            }
        } else {
            // The current lock name comes from the file preferences, falling back to the
            // "curr_use" process key only when that is null, not when it is empty.
            String useString = TTApplication.getFileSpUtils().getCurrUseUnlockName();
            if (useString == null) {
                useString = TTApplication.getProcessDataSPOperator().getValueByKey("curr_use", "");
            }
            Log.e(TAG, "当前正在使用的锁屏: " + useString);
            // An empty name or one not among the local items gets a second dialog whose index 2
            // button switches to tab 4; exceptions from building either dialog are swallowed.
            if (TextUtils.isEmpty(useString) || !localLockItemModel.isLockItemExists(useString)) {
                //当前不是自己的锁屏
                try {
                    new DialogManager(getHostActivity(), new DialogManager.setOnButtonClick() {
                        @Override
                        public void onButtonClick(AlertDialog alterDialog, int index, ShowShare showShare) {
                            if (index == 2) {
                                alterDialog.dismiss();
                                getHostActivity().getFragmentTabHost().setCurrentTab(4);
                            } else {
                                alterDialog.dismiss();
                            }
                        }
                    }).setToastRes("温馨提示", getString(R.string.Set_exelock_tip))
                            .setButtonRes(0, "取消", 0, "知道了")
                            .showDialog();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Polls every 500 ms until the service is bound, then asks it to screen the daily task data;
     * onComplete only sends a message, so showTaskList runs on the handler's thread whatever
     * thread calls back.
     */
    Runnable screenCPARunnable = new Runnable() {

        @Override
        public void run() {
            if (screenSerialOpenCPAsService != null) {
                screenSerialOpenCPAsService
                        .screenDailyTaskData(new ScreenSerialOpenCPAsService.Callback() {
                            @Override
                            public void onComplete() {
                                handler.sendEmptyMessage(WHAT_SCREEN_CPA_COMPLETE);
                            }
                        });
            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * False until the first screening completes; after that loadData may start a screening by
     * itself.
     */
    private boolean canLoadData = false;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * every case below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_AVAIL_COIN:
                    //将最后信息存入保存到本地
                    UserUtil.setAvailCoinToLocal(avail);
                    initCoinData();
                    break;
                case WHAT_SCREEN_CPA_COMPLETE:
                    // Set once and never cleared, which unlocks the screening step in loadData.
                    if (!canLoadData) {
                        canLoadData = true;
                    }
                    showTaskList();
                    break;
                case WHAT_GET_AVAIL_ERROR:
                    break;
                // Posts the screening even when money making is not allowed, so showTaskList still
                // runs and shows the bind item and non-"004" tasks.
                case WHAT_GET_CAN_SHOW_LOCK_VIEW:
                    if (canShowMakeMoney && money_unlock_rl != null) {
                        money_unlock_rl.setVisibility(View.VISIBLE);
                    }
                    handler.post(screenCPARunnable);
                    break;
            }
        }
    };

    private Runnable getAvailCoinRunnable = new Runnable() {
        public void run() {
            // Encrypted POST; the request's onCreate supplies the body from
            // AnyscParamsUtils.pramsNromal.
            CtrAsyncHttpResponse.ExecuteHttpRequest(activity,
                    "/coin/search/avail", RequestType.POST_ENCRYPTION,
                    new HttpResponseCallback() {
                        @Override
                        public void onSuccess(String jsondata) {
                            Log.e(TAG, "jsondata: " + jsondata);
                            // Reset before parsing so a malformed body still allows the next
                            // loadData to request again.
                            hasGetAvail = true;
                            try {
                                JSONObject jo = new JSONObject(jsondata);
                                // Missing keys keep their previous values: a body of {"avail":120}
                                // updates avail only, leaving coinsToday and history unchanged.
                                if (jo.has("avail")) {
                                    avail = jo.getInt("avail");
                                }
                                if (jo.has("coinsToday")) {
                                    coinsToday = jo.getInt("coinsToday");
                                }
                                if (jo.has("history")) {
                                    history = jo.getInt("history");
                                }
                                handler.sendEmptyMessage(WHAT_GET_AVAIL_COIN);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Failure also resets the guard; WHAT_GET_AVAIL_ERROR reaches a case
                            // that only breaks.
                            hasGetAvail = true;
                            Log.e(TAG, "error: " + error);
                            handler.sendEmptyMessage(WHAT_GET_AVAIL_ERROR);
                        }

                        @Override
                        public JSONObject onCreate() {
                            Log.e(TAG, "prams : " + AnyscParamsUtils.pramsNromal());
                            return AnyscParamsUtils.pramsNromal();
                        }
                    });
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every registered action triggers the same full refresh; the intent's contents are
            // not read.
            loadData();
        }
    };

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "sp_key_obj_user" key rewrites the invite-code label, and only once findViews
        // has set right_top.
        if (right_top != null && key.equals("sp_key_obj_user")) {
            right_top.setText("邀请码(" + UserUtil.getTianhao() + ")");
        }
    }
}
