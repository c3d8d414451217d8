/*
 * Password entry step of phone-number registration and password recovery. Two password fields are
 * validated and repeat submits are throttled, then the MD5 of the confirmed password is posted
 * with the phone number and verify code held by the base class, to an endpoint chosen by the open
 * type. On a "000" result in find-password mode, the returned user replaces the locally stored
 * one. On a "000" result otherwise, a notification is shown, 500 coins are added, the phone number
 * is saved on the local user and the fill-information screen opens. After either kind of "000"
 * result the activity finishes.
 */
package com.evvalio.unlock.phonenumregister;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.HandyRegisterReturn;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.common.views.notification.NotificationUtils;

import org.json.JSONObject;

public class PhoneNumsEnterPasswordActivity extends PhoneNumsBaseActivity implements OnClickListener{

	private static final String TAG = PhoneNumsEnterPasswordActivity.class.getSimpleName();

	private EditText edit_enter_pw, edit_confirm_pw;
	private TextView text_next_step;
	private TextView text_top_tips, text_bottom_tips, text_enter_pw, text_confirm_pw;
	/**
	 * Set in onClick just before the throttled submit; CommitPasswordToServer posts to whatever
	 * this holds at that moment.
	 */
	private String LinkUrl="";
	/**
	 * Starting at 0 lets the first submit through, because the current time in milliseconds is far
	 * above 5000.
	 */
	long Clicktime=0;
	/**
	 * Read once when the instance is built, and used only to pick the next-step button label in
	 * initViews.
	 */
	private User user = UserUtil.getUserFromLocal(this);
	
	public PhoneNumsEnterPasswordActivity() {
		// Passes an empty title and this screen's layout to the base activity.
		super("", R.layout.phone_nums_enter_password);
	}

	@Override
	public void initData() {
		super.initData();
		
		if (Config.__DEBUG_3_5_0__) Log.e(TAG, "fromType: " + getFromType());
	}

	@Override
	public void findViews() {
		setLeftTxt(getString(R.string.input_password));
		edit_enter_pw = (EditText) findViewById(R.id.edit_enter_pw);
		edit_confirm_pw = (EditText) findViewById(R.id.edit_confirm_pw);
		text_next_step = (TextView) findViewById(R.id.text_next_step);
		text_top_tips = (TextView) findViewById(R.id.text_top_tips);
		text_bottom_tips = (TextView) findViewById(R.id.text_bottom_tips);
		text_enter_pw = (TextView) findViewById(R.id.text_enter_pw);
		text_confirm_pw = (TextView) findViewById(R.id.text_confirm_pw);
		// Hides the balance value in the shared top navigation bar.
		gettxtTopNavBalanceValue().setVisibility(View.GONE);
	}

	@Override
	public void initViews() {
		
		// One params object is shared by both password fields, so any change to it resizes and
		// moves both.
		LayoutParams edtParams = new LayoutParams(getScale(380), getScale(77));
		edtParams.setMargins(0, getScale(25), 0, getScale(25));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		edtParams.rightMargin = getScale(70);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_enter_pw.setPadding(getScale(20), 0, 0, 0);
		edit_enter_pw.setLayoutParams(edtParams);
		edit_enter_pw.setTextSize(getScaleSize720(28));
		edit_confirm_pw.setPadding(getScale(20), 0, 0, 0);
		edit_confirm_pw.setLayoutParams(edtParams);
		edit_confirm_pw.setTextSize(getScaleSize720(28));
		
		
		LayoutParams txtParams = new LayoutParams(getScale(180), LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin = getScale(70);
		txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_enter_pw.setLayoutParams(txtParams);
		text_confirm_pw.setLayoutParams(txtParams);
		text_enter_pw.setTextSize(getScaleSize720(32));
		text_confirm_pw.setTextSize(getScaleSize720(32));
		
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(getScale(560), LinearLayout.LayoutParams.WRAP_CONTENT);
		Params.topMargin = getScale(20);
		Params.gravity = Gravity.CENTER_HORIZONTAL;
		text_top_tips.setLayoutParams(Params);
		text_bottom_tips.setLayoutParams(Params);
		text_next_step.setLayoutParams(Params);
		text_top_tips.setTextSize(getScaleSize720(27));
		// In find-password mode the top tip switches to the new-password wording.
		if (getOpenType()!=null && getOpenType().equals("verify_confirm_for_find_password")){
			text_top_tips.setText(getString(R.string.new_password_entry_info));
		}
		text_bottom_tips.setTextSize(getScaleSize720(24));
		// A local user with a non-empty mobile gets the "complete" label; a null user, null mobile
		// or empty mobile gets "next".
		if (user != null && user.getMobile() != null && !user.getMobile().equals(""))
			text_next_step.setText(getString(R.string.step_cpmplete));
		else
			text_next_step.setText(getString(R.string.step_next));
		text_next_step.setTextSize(getScaleSize720(35));
				
	}

	@Override
	public void bindListener() {
		text_next_step.setOnClickListener(this);
		
	}
	
	@Override
	public void onBackPressed() {
		// Dismisses any open loading dialog so it does not outlive the screen, then leaves with a
		// slide-to-right animation.
		super.onBackPressed();
		AnyscHttpLoadingShow.dismissLoadingDialog();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_next_step:
			// Only the first failing check shows a toast. Length is checked on the first field
			// only, and the equality check then covers the second; for example, "abc12" in both
			// fields fails the length check because 5 is less than 6.
			if (edit_enter_pw.getText().toString().equals("")) {
				showToast(getString(R.string.password_is_not_valid_null));
			} else if (edit_confirm_pw.getText().toString().equals("")){
				showToast(getString(R.string.password_is_not_valid_null_confirm));
			} else if (edit_enter_pw.getText().length()<6){
				showToast(getString(R.string.password_length_is_not_enouth));
			} else if (!edit_enter_pw.getText().toString().equals(edit_confirm_pw.getText().toString())){
				showToast(getString(R.string.two_input_password_must_be_consistent));
			} else {
				// Find-password mode posts to the retrieve endpoint; every other open type,
				// including null, posts to the mobile setup endpoint.
				if (getOpenType()!=null && getOpenType().equals("verify_confirm_for_find_password")){
					LinkUrl="/account/pwd/retrieve";
				} else
					LinkUrl="/account/mobile/setup";
				
				CheckShortestClickevent();
			}
			break;
		default:
			break;
		}
	}
	
	// Ignores repeated submits within 5 seconds of the last one
	public void CheckShortestClickevent(){
		// The timestamp is updated before the request is sent, so a failed request still blocks
		// retries. For example, with Clicktime at 10000, a click at 13000 gives 3000, which is not
		// over 5000, so only the wait toast shows.
		if( System.currentTimeMillis() - Clicktime > 5000){
			Clicktime = System.currentTimeMillis();
			CommitPasswordToServer();
		}else{
			TTApplication.getPhoneUtils().DisplayToast(getString(R.string.password_commit_waiting));
		}
	}
	
	public void CommitPasswordToServer() {
		// Both onSuccess and onFailure dismiss this dialog.
		AnyscHttpLoadingShow.showLoadingDialog(this,getString(R.string.loading_tips));
		CtrAsyncHttpResponse.ExecuteHttpRequest(this, LinkUrl, RequestType.POST_ENCRYPTION,
				new HttpResponseCallback() {
					@Override
					public void onSuccess(String jsondata) {
						AnyscHttpLoadingShow.dismissLoadingDialog();
						LogUtils.getInstance().LogDebug(TAG, "输入密码返回成功 " + jsondata);
						// The string result "000" gates all success handling; any other value
						// leaves the screen open with an error toast.
						if (GsonUtils.getResult(jsondata).equals("000")) {
							if (getOpenType()!=null && getOpenType().equals("verify_confirm_for_find_password")){
								try {
									// The parsed object's own integer result must also be 0 before
									// the stored user is replaced. Parse errors are printed and
									// ignored, and the activity still finishes.
									HandyRegisterReturn  mHandyRegisterReturn = GsonUtils.loadAs(jsondata,HandyRegisterReturn.class);
									if(mHandyRegisterReturn.getResult() == 0){
										User newuser = mHandyRegisterReturn.getUser();
										// Carries the locally stored icon URL over to the returned
										// user when one exists, so it is not lost on replace.
										if(UserUtil.getUserFromLocal(PhoneNumsEnterPasswordActivity.this).getIconUrl() != null)
											newuser.setIconUrl(UserUtil.getUserFromLocal(PhoneNumsEnterPasswordActivity.this).getIconUrl());
										UserUtil.setUserToLocal(newuser);
						            }
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// Order: notification and coin credit first, then the phone number
								// is saved on the local user, then the next screen starts, then
								// this one finishes.
								startNoti();
								updateLocalUser();
								startActivity();
							}
							finish();
							overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
						} else {
							TTApplication.getPhoneUtils().DisplayToast(getString(R.string.password_save_error));
						}
					}

					@Override
					public void onFailure(String error) {
						// Only logs the error; the user gets no toast on this path and can retry
						// once the 5-second window has passed.
						AnyscHttpLoadingShow.dismissLoadingDialog();
						if (Config.__DEBUG_3_5_0__) Log.e(TAG, "密码保存失败 error is : " + error);
						LogUtils.getInstance().LogDebug(TAG, "输入密码返回失败 " + error);
					}

					@Override
					public JSONObject onCreate() {
						// Both branches build the same body: verify code, phone number and the MD5
						// of the confirm field, which matches the first field after validation.
						if (getOpenType()!=null && getOpenType().equals("verify_confirm_for_find_password"))
							return AnyscParamsUtils.pramsConfirmPassword(getPhoneVerifyNum(), getPhonenum(), Md5Utils.getMD5String(edit_confirm_pw.getText().toString()));
						else 
							return AnyscParamsUtils.pramsConfirmPassword(getPhoneVerifyNum(), getPhonenum(), Md5Utils.getMD5String(edit_confirm_pw.getText().toString()));
					}
				});
	}
	
	public void startNoti(){
		new NotificationUtils(this, R.drawable.ic_launcher).showNotification(
				NotiType.TYPE_SHOW_S, getString(R.string.app_name), getString(R.string.have_bind_mobile_msg),new NotiCallback() {
					@Override
					public Intent OnClickCallBack() {
						// Tapping the notification opens the main activity in a new task, with
						// launcher category and fixed extras.
						Intent intent = new Intent(PhoneNumsEnterPasswordActivity.this, DailyLockerMainActivity.class);
						intent.putExtra("lock_to_client", true);
						intent.putExtra("push_guide", false);
						intent.putExtra("bc_link_adr", "");
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						return intent;
					}
				});
		// Credits 500 coins to the locally stored balance whenever the bind notification is shown.
		UserUtil.addAvailCoinToLocal(500);
	}
	
	public void startActivity(){
		// Forwards the phone number and the from type under the keys "phonenum" and "keyBindType".
		Intent intent = new Intent(getApplicationContext(), PhoneNumsFillInformationActivity.class);
		intent.putExtra("phonenum",getPhonenum());
		intent.putExtra("keyBindType",getFromType());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	public void showToast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
				.show();
	}
	
	public void updateLocalUser() {
		// Reloads the stored user instead of using the field, so the field's construction-time
		// snapshot is not written back over newer data.
		User user = UserUtil.getUserFromLocal(this);
		user.setMobile(getPhonenum());
		UserUtil.setUserToLocal(user);
		if(Config.__DEBUG_3_5_0__) Log.e(TAG, "更新后User SHI : " + user);
	}
	
}
