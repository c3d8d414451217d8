/*
 * Lists daily tasks, with each row a DailyTaskItem that renders one DailyTaskBean. The
 * TaskClickListen passed to the constructor is attached to every row, and the last row hides its
 * divider.
 */
package com.evvalio.unlock.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.DailyTaskBean;
import com.evvalio.unlock.ui.widget.views.DailyTaskItem;

public class DailyTaskAdapter extends BaseArrayAdapter<DailyTaskBean> {

    private DailyTaskItem.TaskClickListen taskClickListen;

    private Activity activity;

    public DailyTaskAdapter(Activity activity, DailyTaskItem.TaskClickListen taskClickListen) {
        super(activity, R.layout.layout_daily_task_item);
        this.taskClickListen = taskClickListen;
        this.activity = activity;
    }

    @Override
    public void onItemClick(Activity activity, int position) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_daily_task_item, parent, false);
            holder = new ViewHolder();
            holder.taskItemLayout = (DailyTaskItem) convertView.findViewById(R.id.task_item);
            // The listener is attached only when a row is inflated. Recycled rows already carry
            // it, because every row uses the same object.
            holder.taskItemLayout.setTaskClickListen(taskClickListen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is set on every bind because a recycled view may come from any position.
        // With 3 tasks, only position 2 hides it.
        if (position == getCount() - 1)
            holder.taskItemLayout.showDivider(false);
        else
            holder.taskItemLayout.showDivider(true);
        holder.taskItemLayout.showTaskItem(getItem(position));
        return convertView;
    }

    class ViewHolder {
        DailyTaskItem taskItemLayout;
    }

}
