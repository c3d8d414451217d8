/*
 * Fetches a flag string in the background from the URL passed to execute, then stores two
 * ad-visibility switches in process preferences. The response must be two parts joined by "&&",
 * and a part turns its ad on only when it is exactly "1".
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.unlock.TTApplication;

public class ConnectNetShowAdview extends AsyncTask<String, Integer, String> {

	private Context context;
	
	public ConnectNetShowAdview(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		String res = com.evvalio.unlock.utils.NetUtils.getStringFromUrl(url);
		return res;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			String[] adviews = result.split("&&");
			boolean endAdview = false;
			boolean bannerView = false;
			// "1&&0" enables the exit ad but not the banner. Any other shape, such as "1", stores
			// both as false, while a null result leaves both values unchanged.
			if (adviews != null && adviews.length == 2) {
				if ("1".equals(adviews[0])) {
					endAdview = true;
				}
				if ("1".equals(adviews[1])) {
					bannerView = true;
				}
			}
			TTApplication.getProcessDataSPOperator().putValue("sp_key_is_show_exit_adview", endAdview);
			TTApplication.getProcessDataSPOperator().putValue("sp_key_is_show_banner_adview", bannerView);
		}
	}

}
