/*
 * Builds the newest-items request path from the page number plus an offset that advances once per
 * construction and is kept across runs in the process preference store.
 */
package com.evvalio.unlock.mvp.model;

import android.app.Activity;

import com.evvalio.unlock.TTApplication;

public class NewLockItemModel extends LockItemModel {

	private int currNewPage = 1;

	public NewLockItemModel(Activity activity) {
		super(activity, "cache_new_lock_item.txt");
		currNewPage = getCurrNewPage();
	}

	@Override
	public String getUrl(int currentPage) {
		StringBuilder buffer = new StringBuilder();

		buffer.append("/app/newest");
		buffer.append("/p").append(currentPage);
		buffer.append("/o").append(currNewPage);

		return buffer.toString();
	}

	/**
	 * Reads the stored offset (default "0"), advances it in a 0 to 9 cycle and saves it back: a
	 * stored 3 gives 4, and a stored 9 gives 0. For page 2 with offset 4 the path is
	 * /app/newest/p2/o4.
	 */
	private int getCurrNewPage() {
		String tem = TTApplication.getProcessDataSPOperator().getValueByKey(
				"new_page_nums", "0");
		int pagenums = Integer.parseInt(tem);

		if (pagenums >= 9) {
			pagenums = 0;
		} else {
			pagenums = pagenums + 1;
		}
		TTApplication.getProcessDataSPOperator().putValue("new_page_nums",
				pagenums + "");
		return pagenums;
	}

}
