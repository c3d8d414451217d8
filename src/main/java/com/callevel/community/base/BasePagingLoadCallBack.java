/*
 * Reports the result of one page load: the items on success, or a failure with no detail.
 */
package com.callevel.community.base;

import java.util.List;

public interface BasePagingLoadCallBack<T> {

	public void onSuccess(List<T> list);
	

	public void onFailed();
}
