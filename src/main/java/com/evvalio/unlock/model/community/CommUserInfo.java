/*
 * Supplies the community library with the app's locally stored user, which the constructor loads
 * once, and handles profile edits. updateUserInfo applies the nickname and gender to that user,
 * shows a loading dialog and sends an encrypted POST to "/account/info/modify". The request body
 * comes from onCreate, built from the same user object. The response comes back through onSuccess
 * or onFailure, which report to the UpdateUserCallBack saved by updateUserInfo. The activity,
 * nickname and gender are also saved so the failure dialog can resend the same request.
 */
package com.evvalio.unlock.model.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.util.Log;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.ShowShare;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.callevel.community.imp.ThirdLoginConfigImp;
import com.callevel.community.imp.UpdateUserCallBack;
import com.callevel.community.imp.UserInfoImp;
import com.callevel.community.obj.CommunityLocation;
import com.callevel.gaode_navilbs.LocationObj;
import com.callevel.gaode_navilbs.LocationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CommUserInfo 绑定 社区登录
 */
public class CommUserInfo implements HttpResponseCallback,UserInfoImp{
	
	private User user;
	private UpdateUserCallBack updateUserCallBack;
	private Activity activity;
	private String nickName;
	private int gender;
	
	public CommUserInfo() {
		// Loaded only here. Edits made by updateUserInfo stay on this object even when the server
		// rejects them, and only a "000" result writes them back to local storage.
		user = UserUtil.getUserFromLocal();
	    Log.e("CommUserInfo", "user : "+ GsonUtils.toJson(user));
	}
	
	@Override
	public String getUid() {
		return user.getLoginName();
	}
	
	@Override
	public String getName() {
		// The display name is always a fixed prefix plus the login name, regardless of any
		// nickname set through updateUserInfo.
		return "游客_"+user.getLoginName();
	}
	
	@Override
	public int getGender() {
		// A missing gender is reported as 0.
		return user.getGender() == null?0:user.getGender();
	}
	
	@Override
	public String getIconUrl() {
		return user.getIcon();
	}

	@Override
	public String getCommunityUid() {
		return user.getCommunityUid();
	}

	@Override
	public CommunityLocation getUserLocation() {
		String lbs = TTApplication.getProcessDataDBOperator().getValueByKey("db_local_lbs_data",null);
		CommunityLocation LBS = null;
		// Returns null when nothing is cached or the cached string is empty.
		if( lbs != null && !(lbs.equals(""))){
			try{
				LBS = new CommunityLocation();
				LocationObj locationObj = GsonUtils.loadAs(lbs, LocationObj.class);
				// Only a location whose source is GD fills in the fields. Any other source, or a
				// null parse result, returns an empty but non-null CommunityLocation, because LBS
				// was created first.
				if(locationObj != null && locationObj.getLocationfrom().equals(LocationUtils.LocationFrom.GD.name()) ){
					LBS.setDescription(locationObj.getLocationDes());
					LBS.setDetail(locationObj.getLocationPOI());
					// The Location's provider string is set to the saved province.
					Location location = new Location(locationObj.getLocationProvince());
					location.setLatitude(locationObj.getLocationLat());
					location.setLongitude(locationObj.getLocationlng());
					location.setAccuracy(locationObj.getLocationAccurancy());
					LBS.setLocation(location);
				}
			}catch(Exception e){
				// On a parse error, LBS is returned as it stands: an empty or partly filled
				// object.
				Log.e("CommUserInfo", "本地保存的位置信息解析错误");
			}
		}
		return LBS;
	}

	@Override
	public ThirdLoginConfigImp InitThirdLogin() {
		return new CommThirdLogin();
	}

	@Override
	public void updateUserInfo(Activity activity, String nickName, int gender,
			UpdateUserCallBack updateUserCallBack) {
		this.updateUserCallBack = updateUserCallBack;
		this.activity = activity;
		this.nickName = nickName;
		this.gender = gender;
		
		// An empty or null nickname keeps the current one, and a gender of -1 keeps the current
		// gender.
		if(nickName != null && !(nickName.equals("")) ){
			user.setNickname(nickName);
		}
		
		if(gender != -1){
			user.setGender(gender);
		}
		
		
		AnyscHttpLoadingShow.showLoadingDialog(activity,
				activity.getString(R.string.loading_tips));
		
		// The request body is produced by onCreate below, so it already carries the edits made
		// above.
		CtrAsyncHttpResponse.ExecuteHttpRequest(activity,
				"/account/info/modify", RequestType.POST_ENCRYPTION,
				CommUserInfo.this);
	}
	
	/**
	 * 第三方登陆是否成功
	 */
	public boolean isThirdLoginSuc(){
		return user.isCommunityLoginSuc();
	}

	@Override
	public void onSuccess(String data) {
		AnyscHttpLoadingShow.dismissLoadingDialog();
		if (GsonUtils.isGoodJson(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject.has("result")) {
					// Only a "000" result saves the user locally and reports success. Any other
					// result reports onFailed(null).
					if (jsonObject.getString("result").equals("000")) {
						UserUtil.setUserToLocal(user);
						updateUserCallBack.onSuccess(null);
					}else{
						updateUserCallBack.onFailed(null);
					}
				}
			} catch (JSONException e) {
				updateUserCallBack.onFailed(e.getMessage());
			}
		}
	}

	@Override
	public void onFailure(String data) {
		AnyscHttpLoadingShow.dismissLoadingDialog();
		// The caller is told of the failure before the dialog appears. "Retry" (tag 2) runs
		// updateUserInfo again with the saved arguments, which reapplies the same edits and sends
		// a new request.
		updateUserCallBack.onFailed(data);
		new DialogManager(activity, new DialogManager.setOnButtonClick() {
			@Override
			public void onButtonClick(AlertDialog dialog, int tag, ShowShare share) {
				// 2: 重试按钮
				if(tag== 2){
					// 重新提交用户资料
					updateUserInfo(activity, nickName, gender, updateUserCallBack);
					dialog.dismiss();
				}else{
					dialog.dismiss();
				}
			}
		}).setToastRes("温馨提示", "第三方登录失败，请重试~")
				.setButtonRes(0,
						"取消", 0, "重试").showDialog();
	}

	@Override
	public JSONObject onCreate() {
		// Builds the parameters from the in-memory user, including any edits applied by
		// updateUserInfo.
		return AnyscParamsUtils.pramsModifyAccount(user);
	}
}
