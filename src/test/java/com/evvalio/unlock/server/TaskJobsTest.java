package com.evvalio.unlock.server;

import static com.evvalio.unlock.server.AppUnderTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.obj.DailyTaskBean;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.utils.CtrAsyncHttpResponseResult;
import com.evvalio.unlock.utils.UserUtil;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.LockScreenManagerActivity;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;
import com.callevel.lockview.makemoneytask.service.SaveTaskDataService;
import com.callevel.lockview.makemoneytask.service.ScreenSerialOpenCPAsService;
import com.callevel.lockview.makemoneytask.service.TaskService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The day's coin tasks against the server stand-in: fetched and saved, and a commit credited once. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppUnderTest.start();
    }

    @Test
    public void moneyTabFetchesAndSavesTheDaysTasksThenShowsTheBalance() throws Exception {
        bind(DownloadUXService.class, Robolectric.setupService(DownloadUXService.class).onBind(null));
        bind(ScreenSerialOpenCPAsService.class, Robolectric.setupService(ScreenSerialOpenCPAsService.class).onBind(null));
        AppUnderTest.bindNewUser("13800000021", "secret");
        DailyLockerMainActivity main = Robolectric.buildActivity(DailyLockerMainActivity.class).setup().get();
        main.getFragmentTabHost().setCurrentTab(3);
        until("the day's tasks", () -> started(SaveTaskDataService.class) != null);
        Intent save = started(SaveTaskDataService.class);
        assertEquals(7, ((List<?>) save.getSerializableExtra("TaskListCurrDay")).size());
        Robolectric.buildIntentService(SaveTaskDataService.class, save).create().startCommand(0, 1);

        ListView daily = main.findViewById(R.id.daily_task_list);
        until("the task list", () -> daily.getAdapter() != null && daily.getAdapter().getCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < daily.getAdapter().getCount(); i++) {
            shown.add(((DailyTaskBean) daily.getAdapter().getItem(i)).getType());
        }
        assertTrue(shown.contains("002") && shown.contains("003") && shown.contains("005"));
        TextView history = main.findViewById(R.id.right_bottom);
        until("the balance", () -> history.getText().toString().startsWith("累计收入:"));
        assertEquals("累计收入:0.50", history.getText().toString());
        assertEquals("0.50", ((TextView) main.findViewById(R.id.left_center)).getText().toString());
        assertEquals(2, new org.json.JSONArray(TaskLogic.getCacheCpaList(app)).length());
        assertEquals("3005", TTApplication.getProcessDataSPOperator().getValueByKey("unlock_make_money_task_id", ""));
        assertTrue(TTApplication.getProcessDataDBOperator().getValueByKey("hongBaoTask", "").contains("\"011\""));
    }

    @Test
    public void aTaskPageOpenedWithoutATaskClosesItself() throws Exception {
        AppUnderTest.register();
        LockScreenManagerActivity page = Robolectric.buildActivity(LockScreenManagerActivity.class).setup().get();
        assertTrue(page.isFinishing());
        String balance = app.getString(R.string.money_avail, UserUtil.formatPrice(0));
        until("its balance", () -> balance.equals(page.gettxtTopNavBalanceValue().getText().toString()));
    }

    @Test
    public void aViewedPageIsCreditedOnceAndARepeatedCheckRefused() throws Exception {
        String page = null;
        for (Task task : fetchTasks()) {
            page = "005".equals(task.getType()) ? task.getTaskdata().get(0).getId() : page;
        }
        LockScreenTaskResultExec exec = LockScreenTaskResultExec.getInstance(app);
        exec.InitTask(LockScreenGetCurrDayTask.getInstance().getCurrTaskByCurrCpaID("005", page));
        List<String> answers = new ArrayList<>();
        HttpResponseCallback sameCheck = resend(exec.InitParams(), answers);
        exec.commitTaskToServer("005", sameCheck);
        until("the gain", () -> UserUtil.getAvailCoinFromLocal() == 50);

        exec.commitTaskToServer("005", sameCheck);
        until("the repeated check", () -> answers.contains("502"));
        exec.CommitLogForCompleteTask("005", "");
        until("the repeated task", () -> ShadowToast.showedToast(CtrAsyncHttpResponseResult.RESULT_STRING_TASK_REPEAT_SUBMIT));

        int[] avail = {-1};
        UserUtil.getAvailFromServer(app, new UserUtil.OnGetAvailListener() {
            public void onSuccess(int value) {
                avail[0] = value;
            }

            public void onFailed(String error) {
            }
        });
        until("the server's balance", () -> avail[0] >= 0);
        assertEquals(50, avail[0]);
        assertEquals(50, UserUtil.getAvailCoinFromLocal());
    }

    @Test
    public void anInstalledAppIsWatchedThenItsRewardAndOnceItsOpenAgainRewardCredited() throws Exception {
        List<Task> tasks = fetchTasks();
        TaskData app4001 = null;
        for (Task task : tasks) {
            app4001 = "004".equals(task.getType()) ? task.getTaskdata().get(0) : app4001;
        }
        LockScreenManagerActivity.StartTaskService(app, app4001, true, "inst");
        Intent watch = started(TaskService.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app4001.getPkg();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app4001.getPkg(), app4001.getPkg() + ".Main");
        Shadows.shadowOf(am).setTasks(Collections.singletonList(top));

        watch(watch, "the reward", () -> UserUtil.getAvailCoinFromLocal() == 800);
        assertTrue(TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_task_already_exec_cpa_pkname", "")
                .contains(app4001.getPkg()));

        // The depth list then offers opening it again: paid once, refused when repeated.
        List<SerialOpenCPABean> deep = new ArrayList<>();
        TaskLogic.getSerialOpenCPABeanList(app, deep::addAll);
        until("the depth tasks", () -> !deep.isEmpty());
        assertEquals("再次打开晴雨天气即得奖励", deep.get(0).getBroadcast().getHintMsg());
        LockScreenManagerActivity.startTaskService(app, deep.get(0), true);
        watch(started(TaskService.class, 1), "the open-again reward", () -> UserUtil.getAvailCoinFromLocal() == 1100);
        LockScreenManagerActivity.startTaskService(app, deep.get(0), true);
        watch(started(TaskService.class, 2), "the repeat refusal", () -> ShadowToast.showedToast("亲，介个任务已经做过了哦~"));
        assertEquals(1100, UserUtil.getAvailCoinFromLocal());
    }

    /** Runs the watch of an app's reward, the app open, until {@code done}. */
    private void watch(Intent watch, String what, Callable<Boolean> done) throws Exception {
        Robolectric.buildService(TaskService.class, watch).create().startCommand(0, 1);
        // The watch checks each second that the app is open, then counts down its hint time (120 s).
        until(what, () -> {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return done.call();
        });
    }

    private List<Task> fetchTasks() throws Exception {
        AppUnderTest.register();
        LockScreenGetCurrDayTask.getInstance().ExecDownTaskList();
        until("the day's tasks", () -> TaskLogic.getCurrTaskJson(app) != null);
        return LockScreenGetCurrDayTask.getInstance().GetCurrDayTaskList();
    }

    private Intent started(Class<?> service) {
        return started(service, 0);
    }

    /** The {@code nth} start of the service (from 0), or null. */
    private Intent started(Class<?> service, int nth) {
        for (Intent intent : Shadows.shadowOf(app).getAllStartedServices()) {
            if (service.getName().equals(intent.getComponent().getClassName()) && nth-- == 0) {
                return intent;
            }
        }
        return null;
    }

    private void bind(Class<?> service, android.os.IBinder binder) {
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    /** A commit whose request is sent again as it was, as a retry resends it. */
    private static HttpResponseCallback resend(JSONObject body, List<String> answers) {
        return new HttpResponseCallback() {
            public void onSuccess(String json) {
                answers.add("000");
            }

            public void onFailure(String error) {
                answers.add(error);
            }

            public JSONObject onCreate() {
                return body;
            }
        };
    }
}
