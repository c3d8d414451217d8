/*
 * Requests one author's lock items; the path is the same for every page number and is logged on
 * each call.
 */
package com.evvalio.unlock.mvp.model;

import android.app.Activity;
import android.util.Log;

public class SameAuthorLockItemModel extends LockItemModel {

	private String authorName = "";

	public SameAuthorLockItemModel(Activity activity, String authorname) {
		super(activity, "cache_hot.txt");
		authorName = authorname;
	}

	@Override
	public String getUrl(int currentPage) {
		StringBuilder buffer = new StringBuilder();

		buffer.append("/app/m/author/").append(authorName);
		Log.e("", "同作者主题的url is : " + buffer.toString());
		return buffer.toString();
	}

}
