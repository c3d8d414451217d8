package com.callevel.community.base;

/**
 * What a paging list shows when it has nothing: a text, an optional retry text with its click
 * action, and an optional image resource (0 for none).
 */
public class PagingNoDataObj {

	private String title;
	private String retry;
	private int res;
	private RetryClickListen clickListen;

	public interface RetryClickListen {
		void onClick();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRetry() {
		return retry;
	}

	public void setRetry(String retry) {
		this.retry = retry;
	}

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public RetryClickListen getClickListen() {
		return clickListen;
	}

	public void setClickListen(RetryClickListen clickListen) {
		this.clickListen = clickListen;
	}

}
