/*
 * Signs a user in with a phone number and password and replaces the locally stored user with the
 * one the server returns. A login tap checks the number, requires a password and passes a
 * five-second throttle. It then posts the account and an MD5 hash of the password to
 * "/account/mobile/login". On result "000" it saves the user and phone number, calls
 * CommunityInitUtils.InitCommunity, sends broadcasts, clears cached task progress and finishes. A
 * forgot-password link opens PhoneNumsRetrivePasswordActivity.
 */
package com.evvalio.unlock.phonenumregister;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.model.community.CommunityInitUtils;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.utils.ActivityManageFinish;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumsLoginActivity extends PhoneNumsBaseActivity implements OnClickListener{

	private final static String TAG = PhoneNumsLoginActivity.class.getSimpleName();
	private TextView text_account,text_password,text_login;
	private TextView rl_text_forgotphonenums;
	private EditText edit_account,edit_password;
	private  PhoneUtils mPhoneUtils;
	public PhoneNumsLoginActivity() {
		super("", R.layout.phone_nums_login);
	}
	@Override
	public void initData() {
		super.initData();
		if(Config.__DEBUG_3_5_0__)Log.e(TAG, "fromType: " + getFromType());
	}
	@Override
	public void findViews() {
		mPhoneUtils = TTApplication.getPhoneUtils();
		setLeftTxt(getString(R.string.phone_nums_login));
		edit_account = (EditText) findViewById(R.id.edit_account);
		edit_password = (EditText) findViewById(R.id.edit_password);
		text_account = (TextView) findViewById(R.id.text_account);
		text_password = (TextView) findViewById(R.id.text_password);
		rl_text_forgotphonenums = (TextView) findViewById(R.id.rl_text_forgot_password);
		text_login = (TextView) findViewById(R.id.text_login);
		gettxtTopNavBalanceValue().setVisibility(View.GONE);
	}
	@Override 
	public void initViews() {
		RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(
				getScale(380),
				getScale(77));
		edtParams.setMargins(0, getScale(25), 0, getScale(25));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		edtParams.rightMargin = getScale(60);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_account.setPadding(getScale(20), 0, 0, 0);
		edit_account.setLayoutParams(edtParams);
		edit_account.setTextSize(getScaleSize720(28));
		edit_password.setPadding(getScale(20), 0, 0, 0);
		edit_password.setLayoutParams(edtParams);
		edit_password.setTextSize(getScaleSize720(28));
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
				getScale(180),
				LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin = getScale(60);
		txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_account.setLayoutParams(txtParams);
		text_password.setLayoutParams(txtParams);
		text_account.setTextSize(getScaleSize720(32));
		text_password.setTextSize(getScaleSize720(32));

		rl_text_forgotphonenums.setTextSize(getScaleSize720(26));
		// setFlags replaces every paint flag with the underline flag, so anti-aliasing is turned
		// back on right after.
		rl_text_forgotphonenums.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		rl_text_forgotphonenums.getPaint().setAntiAlias(true); 
		LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(
				getScale(580),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		loginParams.topMargin = getScale(60);
		loginParams.gravity = Gravity.CENTER_HORIZONTAL;
		text_login.setLayoutParams(loginParams);
		text_login.setTextSize(getScaleSize720(35));

	}
	@Override
	public void bindListener() {
		rl_text_forgotphonenums.setOnClickListener(this);
		text_login.setOnClickListener(this);
	}
	@Override  
	public void onBackPressed() {
		super.onBackPressed();
		AnyscHttpLoadingShow.dismissLoadingDialog();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.text_login:
			if (CheckPhoneNumsIsVaild()) {
				// An invalid number or a missing or empty password stops the tap with a toast
				// before the throttle, so the tap does not use up the five-second window.
				if (edit_password.getText() == null ||edit_password.getText().toString().length() == 0) {
					mPhoneUtils.DisplayToast(getString(R.string.password_is_not_valid_null));
					return;
				}
				CheckShortestClickevent();
			} else {
				return;
			} 
			break;
		case R.id.rl_text_forgot_password:
			startActivity(new Intent(getApplicationContext(), PhoneNumsRetrivePasswordActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break; 

		default:
			break; 
		}
	}

	/**
	 * Checks run in order: digits only with a leading "1" first, then a length of exactly 11, each
	 * failure with its own toast. "13800138000" passes, "23800138000" fails the prefix check and
	 * "1380013800" fails the length check.
	 */
	public boolean CheckPhoneNumsIsVaild(){
		if (!StringUtils.isNumeric(edit_account.getText().toString())
				|| !edit_account.getText().toString().startsWith("1")) {
			mPhoneUtils.DisplayToast(getString(R.string.phone_nums_is_not_valid));
			return false; 
		} else if (edit_account.getText().length() != 11) {
			mPhoneUtils.DisplayToast(getString(R.string.phone_nums_too_long_or_small));
			return false;
		} else { 
			return true;
		}
	}
	/**
	 * Same 5000 ms throttle as the information form. Clicktime records the last login actually
	 * sent, and a second tap within the window only shows the waiting toast.
	 */
	long Clicktime = 0;
	public void CheckShortestClickevent(){
		if (System.currentTimeMillis() - Clicktime > 5000) {
			Clicktime = System.currentTimeMillis();
			CommitToServer();
		} else {
			TTApplication.getPhoneUtils().DisplayToast(getString(R.string.login_waiting));
			return;
		}
	}

	public void CommitToServer(){

		AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
		CtrAsyncHttpResponse.ExecuteHttpRequest(PhoneNumsLoginActivity.this, "/account/mobile/login", RequestType.POST_ENCRYPTION, 
				new HttpResponseCallback(){

			@Override
			public void onSuccess(String jsondata) {
				// The dialog is dismissed before the reply is parsed, so a reply that fails to
				// parse leaves the screen open with no dialog.
				AnyscHttpLoadingShow.dismissLoadingDialog();
				// Results other than "000" are ignored without any toast.
				if (GsonUtils.getResult(jsondata).equals("000")) {
					try { 
						// A reply without a "user" member throws JSONException from getString. It
						// is caught below before any local state changes.
						String resultUser = new JSONObject(jsondata).getString("user");
						// Calls exit on ActivityManageFinish with this activity before the user is
						// saved.
						ActivityManageFinish.getInstance(PhoneNumsLoginActivity.this).exit(PhoneNumsLoginActivity.this);
						User user = new User();
						user = GsonUtils.loadAs(resultUser, User.class);
						// The saved phone number is the typed account text, not a value from the
						// reply.
						TTApplication.getFileSpUtils().setKeyToSetting("setting_curr_user_phone_nums", edit_account.getText().toString());
						UserUtil.setUserToLocal(user);
						CommunityInitUtils.InitCommunity(PhoneNumsLoginActivity.this);
						sendBroadcast(new Intent("com.evvalio.unlock.phonelogin_suc_from_comm"));
						if ((null != getFromType() && getFromType().equals("loginFromThirdLogin")) || null == getFromType() || (null != getFromType() && getFromType().equals("bindFromCreateWork"))){
						}

						/*删除之前缓存在数据库和SharedPreference中的任务进度*/
						TTApplication.getProcessDataSPOperator().putValue("sqlite_task_already_exec_cpa_pkname", "");
						TTApplication.getProcessDataDBOperator().delValueByKey("db_serial_task_already_exec_cpa_pkname");
						// The refresh broadcast is sent only after the cached task progress has
						// been cleared.
						sendBroadcast(new Intent("action.brocase.REFRESH_TASK"));
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String error) {
				// A failed request only dismisses the dialog. Clicktime stays set, so a retry
				// waits out the rest of the window.
				AnyscHttpLoadingShow.dismissLoadingDialog();
			}

			@Override
			public JSONObject onCreate() {
				// The password is hashed with Md5Utils.getMD5String, and the hash goes into the
				// login parameters together with the account text.
				return AnyscParamsUtils.pramsLoginUserInfo(edit_account.getText().toString(), Md5Utils.getMD5String(edit_password.getText().toString()));
			}


		});
	}
}
