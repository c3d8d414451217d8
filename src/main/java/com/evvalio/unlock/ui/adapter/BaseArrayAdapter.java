/*
 * Base for list adapters that inflate rows through one shared LayoutInflater and take items in
 * bulk. Each subclass builds its own row views and decides what a click at a position does.
 */
package com.evvalio.unlock.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T>{

	protected LayoutInflater mInflater;

	public BaseArrayAdapter(Context context, int resource) {
		super(context, resource);
		mInflater = LayoutInflater.from(context);
	}

	public abstract void onItemClick(Activity activity, int position);
	
	public void setData(List<T> dataList) {
		clear();
		addData(dataList);
	}

	public void addData(List<T> dataList) {
		// ArrayAdapter.addAll exists only from API 11, so older devices add the items one at a
		// time.
		if(Build.VERSION.SDK_INT >= 11) {
			addAll(dataList);
		} else {
			for (T data : dataList) {
				add(data);
			}
		}
		notifyDataSetChanged();
	}
}
