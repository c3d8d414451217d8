/*
 * Shows one list of task entries in the task-manager screen, with a progress bar while data loads
 * and a text message when there is nothing to show. The host calls showProgress before fetching
 * and loadData with the result. onViewCreated must have run first, because loadData writes through
 * the views and adapter it sets up. The task type lives in a static field, so every instance of
 * this class shares it. It starts as the daily type, is written to saved state and read back in
 * onCreate, and decides both the empty message and whether loaded task names are logged.
 */
package com.evvalio.unlock.ui.frament.dailyTask;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.ui.activity.dailyTask.SlideTaskManagerActivity;
import com.evvalio.unlock.ui.adapter.TaskManagerListGridAdapter;
import com.callevel.community.views.PagingListView;
import com.evvalio.unlock.youmeng.YouMengLogUtils;

import java.util.List;

/**
 *
 * 任务管理 日常任务 界面
 */
public class TM_Daily_Task_Fragment extends Fragment {
    private static final String TAG = TM_Daily_Task_Fragment.class.getSimpleName();

    private PagingListView listview;
    private ProgressBar progress_bar;

    private TaskManagerListGridAdapter listadapter;

    private TextView tm_no_data;

    // 任务类型
    private static String typeTask = "type_daily_task";

    /**
     * Set only when the host activity is a SlideTaskManagerActivity; otherwise it stays null and
     * loadData skips the logging call.
     */
    private SlideTaskManagerActivity slideTaskManagerActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type written by onSaveInstanceState; because the field is static, the
        // restored value replaces it for all instances.
        if(savedInstanceState != null && savedInstanceState.containsKey("typeTask")){
            typeTask = savedInstanceState.getString("typeTask");
        }
        if(getActivity() != null && getActivity() instanceof SlideTaskManagerActivity){
            slideTaskManagerActivity = (SlideTaskManagerActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the view is not attached here, since the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.layout_tm_dailytask, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before initViews, which uses listview and tm_no_data without null
        // checks.
        findViews(view);
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(outState != null){
            outState.putString("typeTask", typeTask);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 界面显示进度条
     */
    public void showProgress(){
        if(progress_bar != null){
            progress_bar.setVisibility(View.VISIBLE);
        }
        if(listview != null){
            // INVISIBLE rather than GONE, so the list keeps its layout space while the progress
            // bar shows.
            listview.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载数据
     */
    public void loadData(List<SerialOpenCPABean> serialOpenCPABeanList){
        // A null or empty list takes the else branch and shows the empty message; any non-empty
        // list hides it and fills the adapter.
        if(serialOpenCPABeanList != null && serialOpenCPABeanList.size() > 0) {
            if(tm_no_data != null){
                tm_no_data.setVisibility(View.INVISIBLE);
            }
            if(listview != null) {
                listview.setVisibility(View.VISIBLE);
            // listadapter is non-null whenever listview is, since onViewCreated sets both
            // together.
            listadapter.swapDataList(serialOpenCPABeanList);
        }
            // Only the depth type logs. Each task name is followed by an underscore, so tasks A
            // and B give "A_B_", which is sent with the host's from-type.
            if(typeTask.equals("type_depth_task")){
                StringBuilder names=new StringBuilder();
                for(SerialOpenCPABean serialOpenCPABean:serialOpenCPABeanList){
                    TaskData taskData = serialOpenCPABean.getTaskData();
                    names.append(taskData.getName()).append("_");
                }
                if (slideTaskManagerActivity != null) {
                    YouMengLogUtils.cpa_deeptask_list(slideTaskManagerActivity, slideTaskManagerActivity.getFromType(), names.toString());
                }
            }
        }else{
            // A type matching neither case leaves the message unchanged, but the list is still
            // hidden below.
            switch (typeTask){
                case "type_daily_task":
                    if(tm_no_data != null){
                        tm_no_data.setText(TTApplication.getTTApplication().getString(R.string.tm_no_daily_data));
                        tm_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
                case "type_depth_task":
                    if(tm_no_data != null){
                        tm_no_data.setText(TTApplication.getTTApplication().getString(R.string.tm_no_depth_data));
                        tm_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            if(listview != null){
                listview.setVisibility(View.INVISIBLE);
            }

        }
        // Runs on both paths, undoing what showProgress turned on.
        if(progress_bar != null){
            progress_bar.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 1.找ID
     */
    private void findViews(View view) {
        // 载入视图
        tm_no_data = (TextView) view.findViewById(R.id.tm_no_data);
        listview = (PagingListView) view.findViewById(R.id.tm_dailytask_listview);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    /**
     * 2.初始化view
     */
    private void initViews() {
        // The adapter gets the current static type, the same value that chooses the empty message
        // below.
        listadapter = new TaskManagerListGridAdapter(getActivity(), this.typeTask);
        listview.setAdapter(listadapter);
        listview.setCanLoadMore(false);
        listview.setCanRefresh(false);
        // Presets only the empty message text; its visibility is left to the layout and to
        // loadData.
        if(TM_Daily_Task_Fragment.typeTask != null){
            switch (TM_Daily_Task_Fragment.typeTask){
                case "type_daily_task":
                    tm_no_data.setText(getActivity().getString(R.string.tm_no_daily_data));
                break;

                case "type_depth_task":
                    tm_no_data.setText(getActivity().getString(R.string.tm_no_depth_data));
                    break;

            }
        }
    }



}
