/*
 * Base model for lists of lock items fetched as JSON; subclasses supply only the request path and
 * the cache file name. analysisData turns a response into items and sets the end-of-list flag, and
 * itemClick opens the online page for a tapped item.
 */
package com.evvalio.unlock.mvp.model;

import android.app.Activity;
import android.util.Log;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.utils.ClientUtils;
import com.evvalio.unlock.youmeng.MMHideListUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LockItemModel extends LoadDataModel<LockItem> {
	public LockItemModel(Activity activity, String savePath) {
		super(activity, savePath);
	}

	@Override
	public List<LockItem> analysisData(String data) {
		List<LockItem> list = new ArrayList<LockItem>();
		try {
			JSONObject jsonResult = new JSONObject(data);
			// The response must hold a "data" string; if it is missing, the exception ends parsing
			// and an empty list is returned.
			String json = jsonResult.getString("data");
			// A "code" of "900" marks the last page. Any other code leaves the flag unchanged, and
			// no code at all clears it.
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
					// Items whose title the hide list rejects are skipped.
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

}
