/*
 * Loads one special list's lock items page by page from a base link, and passes the list's topic
 * header to a listener on the first page. getUrl must run before analysisData for the same page,
 * because it records the page number that decides whether the topic is read. Item parsing, the
 * end-of-list rule and click handling follow the same steps as LockItemModel. Nothing is cached.
 */
package com.evvalio.unlock.mvp.model;

import android.app.Activity;
import android.util.Log;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.obj.Topics;
import com.evvalio.unlock.utils.ClientUtils;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialListInfoModel extends LoadDataModel<LockItem> {

	private String CurrSpecialListLinkUrl = "";
	/**
	 * Set by getUrl; only the value 1 triggers the topic callback.
	 */
	private int pageIndex;
	private ShowTopViewlisten showTopViewlisten;

	public SpecialListInfoModel(Activity activity,
			String CurrSpecialListLinkUrl, ShowTopViewlisten showTopViewlisten) {
		super(activity, "");
		this.CurrSpecialListLinkUrl = CurrSpecialListLinkUrl;
		this.showTopViewlisten = showTopViewlisten;
	}

	@Override
	public String getUrl(int currentPage) {
		this.pageIndex = currentPage;
		// Page 1 becomes link.json, and page 3 becomes link/p3.json, using the platform file
		// separator.
		return currentPage == 1 ? CurrSpecialListLinkUrl + ".json"
				: CurrSpecialListLinkUrl + File.separator + "p" + currentPage +".json";
	}

	@Override
	public List<LockItem> analysisData(String data) {
		List<LockItem> list = new ArrayList<LockItem>();
		try {
			JSONObject jsonResult = new JSONObject(data);

			// 主题搭载处理
			if (showTopViewlisten != null && pageIndex == 1) {
				JSONObject topobj = new JSONObject(
						jsonResult.getString("topic"));
				Topics mTopics = new Topics();
				mTopics.setIcon(topobj.getString("icon"));
				mTopics.setDescription(topobj.getString("description"));
				mTopics.setName(topobj.getString("name"));

				showTopViewlisten.showTopView(mTopics);
			}

			String json = jsonResult.getString("data");
			if (jsonResult.has("code")) {
				String code = new JSONObject(data).getString("code");
				if (code != null && code.equals("900")) {
					setLoadOver(true);
				}
			} else {
				setLoadOver(false);
			}

			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray.length() > 0) {

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectImgsBean = jsonArray.getJSONObject(i);
					LockItem lockItem = GsonUtils.loadAs(
							jsonObjectImgsBean.toString(), LockItem.class);
					if (!MMHideListUtils.getInstance().canHideFromUMNet(
							lockItem.getTitle())) {

						list.add(lockItem);
					}
				}
			}
		} catch (Exception ex) {
			Log.e("LockItemModel", "", ex);
		}
		return list;
	}

	@Override
	public String getJsonDataFromCache() {
		return null;
	}

	@Override
	public void saveJsonDataToCache(String jsonStr) {

	}

	@Override
	public void itemClick(LockItem data) {
		if (data != null && getActivity() != null) {
			if (NetUtils.getInstance(getActivity()).hasNetWork()) {
				ClientUtils.startOnlineActivity(getActivity(), data.getId());
			} else {
				TTApplication.showToast(getActivity().getString(
						R.string.connect_net_tip));
			}
		}
	}

	/**
	 * Implemented by the screen that shows the list header; it is called from inside analysisData.
	 */
	public interface ShowTopViewlisten {
		public void showTopView(Topics mTopics);
	}
}
