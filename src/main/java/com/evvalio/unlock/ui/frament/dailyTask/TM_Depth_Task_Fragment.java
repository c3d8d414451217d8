/*
 * Shows one list of task entries in the task-manager screen, starting as the depth type. It shows
 * a progress bar during loading and a text message when the list is empty. The host calls
 * showProgress, then loadData with the fetched beans; both rely on onViewCreated having found the
 * views and built the adapter. The static type field is shared by all instances and is saved to
 * and restored from instance state. It picks both the empty message and whether loaded task names
 * are reported through YouMengLogUtils.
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
 * 任务管理 深度任务 界面
 */
public class TM_Depth_Task_Fragment extends Fragment {
    private static final String TAG = TM_Depth_Task_Fragment.class.getSimpleName();

    private PagingListView listview;
    private ProgressBar progress_bar;

    private TaskManagerListGridAdapter listadapter;

    private TextView tm_no_data;

    // 任务类型
    private static String typeTask = "type_depth_task";

    /**
     * Non-null only with a SlideTaskManagerActivity host, and needed for the logging call in
     * loadData.
     */
    private SlideTaskManagerActivity slideTaskManagerActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring writes the static field, so the value read here applies to every instance of
        // this class.
        if(savedInstanceState != null && savedInstanceState.containsKey("typeTask")){
            typeTask = savedInstanceState.getString("typeTask");
        }
        if(getActivity() != null && getActivity() instanceof SlideTaskManagerActivity){
            slideTaskManagerActivity = (SlideTaskManagerActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout and view ids as the daily-task list, so findViews looks up
        // identical ids.
        return inflater.inflate(R.layout.layout_tm_dailytask, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews uses the views that findViews just looked up.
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
            // The list becomes INVISIBLE, not GONE, so its space stays reserved while loading.
            listview.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载数据
     */
    public void loadData(List<SerialOpenCPABean> serialOpenCPABeanList){
        // Null and empty inputs are treated alike and fall to the empty-message branch.
        if(serialOpenCPABeanList != null && serialOpenCPABeanList.size() > 0) {
            if(tm_no_data != null){
                tm_no_data.setVisibility(View.INVISIBLE);
            }
            if(listview != null) {
                listview.setVisibility(View.VISIBLE);
            // Guarded only by the listview check; after onViewCreated, a non-null listview means
            // the adapter was also built.
            listadapter.swapDataList(serialOpenCPABeanList);
        }

            // With the default depth type, this branch runs on every non-empty load. Tasks named
            // X, Y and Z build "X_Y_Z_", each name followed by an underscore. The string is sent
            // with the host's from-type only when the host was captured in onCreate.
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
        }else {
            // An unrecognised type sets no message, but the list is still hidden.
            switch (typeTask) {
                case "type_daily_task":
                    if (tm_no_data != null) {
                        tm_no_data.setText(TTApplication.getTTApplication().getString(R.string.tm_no_daily_data));
                        tm_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
                case "type_depth_task":
                    if (tm_no_data != null) {
                        tm_no_data.setText(TTApplication.getTTApplication().getString(R.string.tm_no_depth_data));
                        tm_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            if (listview != null) {
                listview.setVisibility(View.INVISIBLE);
            }

        }
        // Hides the progress bar whether data arrived or not.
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
        // The adapter is built with the static type, the same value that selects the empty message
        // below.
        listadapter = new TaskManagerListGridAdapter(getActivity(), this.typeTask);
        listview.setAdapter(listadapter);
        listview.setCanLoadMore(false);
        listview.setCanRefresh(false);
        // Sets only the empty message text; whether it shows is decided in loadData.
        if(TM_Depth_Task_Fragment.typeTask != null){
            switch (TM_Depth_Task_Fragment.typeTask){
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
