/*
 * Shows tasks in three labelled sections: not yet opened, downloading and not installed. Each
 * section has its own list and adapter, and they share a progress bar and an empty message. When
 * hosted by SlideTaskManagerActivity, onCreate keeps that activity, takes the app's PhoneUtils and
 * registers a receiver for the download-complete broadcast; onDestroy unregisters it. The receiver
 * asks the activity to reload. loadData takes the three lists, shows each section only when its
 * list has entries, and hides the progress bar that showProgress turned on. Label padding and text
 * size are scaled from a 720-wide base through PhoneUtils.
 */
package com.evvalio.unlock.ui.frament.dailyTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.ui.activity.dailyTask.SlideTaskManagerActivity;
import com.evvalio.unlock.ui.adapter.TaskManagerListGridAdapter;
import com.evvalio.unlock.ui.widget.view.MyListView;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

/**
 * 任务管理 收入任务 界面
 */
public class TM_Income_Task_Fragment extends Fragment {
    private static final String TAG = TM_Income_Task_Fragment.class.getSimpleName();
    /**
     * Label text size on the 720-wide base; getScaleSize720 converts it before use.
     */
    private static final float TXT_LABEL_SIZE = 32;

    private TextView tm_no_data;

    private TextView tm_txt_un_open;
    private TextView tm_txt_downloading;
    private TextView tm_txt_uninstall;

    private MyListView tm_list_un_open;
    private MyListView tm_list_downloading;
    private MyListView tm_list_uninstall;

    private ProgressBar progress_bar;

    private TaskManagerListGridAdapter taskUnOpenAdapter;
    private TaskManagerListGridAdapter taskDownloadingAdapter;
    private TaskManagerListGridAdapter taskUninstallAdapter;

    /**
     * Set only with a SlideTaskManagerActivity host; getScale and getScaleSize720, and so
     * initView, need it.
     */
    private PhoneUtils mPhoneUtils;

    private SlideTaskManagerActivity slideTaskManagerActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With any other host, both fields stay null and no receiver is registered.
        if(getActivity() != null && getActivity() instanceof SlideTaskManagerActivity){
            slideTaskManagerActivity = (SlideTaskManagerActivity) getActivity();
            mPhoneUtils = TTApplication.getPhoneUtils();
            // 注册下载完成的广播接收器
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.tt.commit.DOWNLOAD_COMPLETE");
            // The receiver is registered on the activity, not tied to the view, and is removed
            // only in onDestroy.
            slideTaskManagerActivity.registerReceiver(joneDownloadReceiver, intentFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_incometask_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        // initView sets padding and adapters on the views that findViews found, so this order is
        // required.
        initView();
    }

    /**
     * 显示进度条
     */
    public void showProgress(){
        if(progress_bar != null){
            progress_bar.setVisibility(View.VISIBLE);
        }
        // Lists and labels become INVISIBLE, not GONE, so the layout keeps their space; tm_no_data
        // is left as it is.
        if(tm_list_un_open != null){
            tm_list_un_open.setVisibility(View.INVISIBLE);
        }
        if(tm_list_downloading != null){
            tm_list_downloading.setVisibility(View.INVISIBLE);
        }
        if(tm_list_uninstall != null){
            tm_list_uninstall.setVisibility(View.INVISIBLE);
        }
        if(tm_txt_un_open != null){
            tm_txt_un_open.setVisibility(View.INVISIBLE);
        }
        if(tm_txt_downloading != null){
            tm_txt_downloading.setVisibility(View.INVISIBLE);
        }
        if(tm_txt_uninstall != null){
            tm_txt_uninstall.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载数据
     * @param taskUnOpenCPAs 未启动的任务
     * @param taskUninstallCPAs 未安装的任务
     * @param taskDownloadingCPAs 下载中的任务
     */
    public void loadData(List<SerialOpenCPABean> taskUnOpenCPAs, List<SerialOpenCPABean> taskUninstallCPAs
            , List<SerialOpenCPABean> taskDownloadingCPAs){
        // Adapters are updated before visibility, each only if initView has created it; a null
        // list is passed through as given.
        if(taskUnOpenAdapter != null){
            taskUnOpenAdapter.swapDataList(taskUnOpenCPAs);
        }
        if(taskUninstallAdapter != null){
            taskUninstallAdapter.swapDataList(taskUninstallCPAs);
        }
        if(taskDownloadingAdapter != null){
            taskDownloadingAdapter.swapDataList(taskDownloadingCPAs);
        }

        // 列表是否有数据
        if((taskUnOpenCPAs != null && !taskUnOpenCPAs.isEmpty())
                || (taskUninstallCPAs != null && !taskUninstallCPAs.isEmpty())
                || (taskDownloadingCPAs != null && !taskDownloadingCPAs.isEmpty())){
            // The empty message shows only when all three lists are null or empty; for example,
            // lists of 0, 0 and 2 entries hide it.
            if(tm_no_data != null) {
                tm_no_data.setVisibility(View.GONE);
            }
        }else{
            if(tm_no_data != null){
                tm_no_data.setVisibility(View.VISIBLE);
            }
        }

        // Each section's label and list share one visibility: VISIBLE when its list has entries,
        // GONE otherwise, so an empty section takes no space.
        if(taskUnOpenCPAs != null && !taskUnOpenCPAs.isEmpty()){
            if(tm_txt_un_open != null) {
                tm_txt_un_open.setVisibility(View.VISIBLE);
            }
            if(tm_list_un_open != null){
                tm_list_un_open.setVisibility(View.VISIBLE);
            }
        }else{
            if(tm_txt_un_open != null) {
                tm_txt_un_open.setVisibility(View.GONE);
            }
            if(tm_list_un_open != null){
                tm_list_un_open.setVisibility(View.GONE);
            }
        }

        if(taskUninstallCPAs != null && !taskUninstallCPAs.isEmpty()){
            if(tm_txt_uninstall != null) {
                tm_txt_uninstall.setVisibility(View.VISIBLE);
            }
            if(tm_list_uninstall != null){
                tm_list_uninstall.setVisibility(View.VISIBLE);
            }
        }else{
            if(tm_txt_uninstall != null) {
                tm_txt_uninstall.setVisibility(View.GONE);
            }
            if(tm_list_uninstall != null){
                tm_list_uninstall.setVisibility(View.GONE);
            }
        }

        if(taskDownloadingCPAs != null && !taskDownloadingCPAs.isEmpty()){
            if(tm_txt_downloading != null){
                tm_txt_downloading.setVisibility(View.VISIBLE);
            }
            if(tm_list_downloading != null){
                tm_list_downloading.setVisibility(View.VISIBLE);
            }
        }else{
            if(tm_txt_downloading != null){
                tm_txt_downloading.setVisibility(View.GONE);
            }
            if(tm_list_downloading != null){
                tm_list_downloading.setVisibility(View.GONE);
            }
        }

        // 进度条
        if(progress_bar != null){
            // GONE here, so the progress bar's space is freed once data arrives.
            progress_bar.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化View
     */
    private void initView() {
        // Left padding 24 and top padding 10 on the 720 base; with a factor of 1.5 from
        // getWScale(720), they become 36 and 15 pixels.
        tm_txt_un_open.setPadding(getScale(24), getScale(10), 0, 0);
        tm_txt_downloading.setPadding(getScale(24), getScale(10), 0, 0);
        tm_txt_uninstall.setPadding(getScale(24), getScale(10), 0, 0);

        tm_txt_un_open.setTextSize(getScaleSize720(TXT_LABEL_SIZE));
        tm_txt_downloading.setTextSize(getScaleSize720(TXT_LABEL_SIZE));
        tm_txt_uninstall.setTextSize(getScaleSize720(TXT_LABEL_SIZE));

        // All three adapters use the activity field from onCreate as context, each with its own
        // type string.
        taskUnOpenAdapter = new TaskManagerListGridAdapter(slideTaskManagerActivity, "type_unopen_task");
        taskUninstallAdapter = new TaskManagerListGridAdapter(slideTaskManagerActivity, "type_uninstall_task");
        taskDownloadingAdapter = new TaskManagerListGridAdapter(slideTaskManagerActivity, "type_downloading_task");

        // 设置分割线 高度
        taskUnOpenAdapter.setDriverHeight(20);
        taskDownloadingAdapter.setDriverHeight(20);
        taskUninstallAdapter.setDriverHeight(20);

        tm_list_un_open.setAdapter(taskUnOpenAdapter);
        tm_list_downloading.setAdapter(taskDownloadingAdapter);
        tm_list_uninstall.setAdapter(taskUninstallAdapter);

        // Labels start GONE so no section header shows before the first loadData; the lists keep
        // the visibility set in the layout.
        tm_txt_un_open.setVisibility(View.GONE);
        tm_txt_downloading.setVisibility(View.GONE);
        tm_txt_uninstall.setVisibility(View.GONE);
    }

    /**
     * 找ID
     */
    private void findViews(View view) {
        tm_no_data = (TextView) view.findViewById(R.id.tm_no_data);
        tm_txt_un_open = (TextView) view.findViewById(R.id.tm_txt_unopen);
        tm_txt_downloading = (TextView) view.findViewById(R.id.tm_txt_downloading);
        tm_txt_uninstall = (TextView) view.findViewById(R.id.tm_txt_uninstall);

        tm_list_un_open = (MyListView) view.findViewById(R.id.tm_list_unopen);
        tm_list_downloading = (MyListView) view.findViewById(R.id.tm_list_downloading);
        tm_list_uninstall = (MyListView) view.findViewById(R.id.tm_list_uninstall);

        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    /**
     * 根据手机的分辨率获取尺寸
     */
    public int getScale(int scale) {
        int newScale = 0;
        float scaleTo720;
        scaleTo720 = mPhoneUtils.getWScale(720);
        // The cast truncates toward zero: a scale of 24 with a factor of 1.33 gives 31.92,
        // returned as 31.
        newScale = (int) (scaleTo720 * scale);
        return newScale;
    }

    /**
     * 根据手机的分辨率转文字尺寸
     */
    public float getScaleSize720(float size) {
        float newSize = 0;
        float scaleTo720;
        float newSizePx = 0;
        scaleTo720 = mPhoneUtils.getWScale(720);
        // Scales to pixels first, then px2sp converts to sp, the unit TextView.setTextSize(float)
        // expects; for example, 32 with a factor of 1.5 gives 48 px before conversion.
        newSizePx = scaleTo720 * size;
        newSize = mPhoneUtils.px2sp(newSizePx);
        return newSize;
    }

    /**
     * 监听下载广播
     */
    private BroadcastReceiver joneDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in onCreate admits only this action, so the check matches
            // every delivery through that registration.
            if(action.equals("com.tt.commit.DOWNLOAD_COMPLETE")){
                // A missing extra defaults to true, so only an explicit false shows the toast.
                boolean isComplete = intent.getBooleanExtra("isComplete", true);
                if (!isComplete) {
                    //下载提示
                    Toast.makeText(slideTaskManagerActivity, getString(R.string.lockmanger_nofile_resdown), Toast.LENGTH_SHORT).show();
                }

                // The reload runs whether or not the download succeeded.
                if(slideTaskManagerActivity != null){
                    slideTaskManagerActivity.loadData();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, such as the IllegalArgumentException Android throws
        // for a receiver that is not registered, is caught and ignored.
        try {
            if(joneDownloadReceiver != null){
                // Mirrors onCreate: registration only happened when this field was set.
                if(slideTaskManagerActivity != null){
                    slideTaskManagerActivity.unregisterReceiver(joneDownloadReceiver);
                }
            }
        }catch (Exception e){}
    }
}
