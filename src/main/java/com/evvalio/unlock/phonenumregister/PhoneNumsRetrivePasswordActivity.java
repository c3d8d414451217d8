/*
 * Collects a phone number for password recovery and asks the server to send a verification code to
 * it. The retrieve button stays grey and unclickable until the field holds exactly 11 characters.
 * A click then checks the text again, applies a 5-second throttle and posts an encrypted request
 * under a loading dialog. On success the number goes to the code-confirmation activity and this
 * screen closes. findViews fills the view fields, so it must run before initViews and bindListener
 * use them.
 */
package com.evvalio.unlock.phonenumregister;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import org.json.JSONObject;

public class PhoneNumsRetrivePasswordActivity extends PhoneNumsBaseActivity implements View.OnClickListener {
	private static final String TAG = PhoneNumsRetrivePasswordActivity.class.getSimpleName();
	private TextView title, text_phonenums, text_retrieve_password;
	private EditText edit_phonenums;
	private PhoneUtils mPhoneUtils;
	/**
	 * Time in milliseconds of the last click that sent a request. Starting at 0 lets the first
	 * click pass the 5-second check.
	 */
	long Clicktime = 0l;

	public PhoneNumsRetrivePasswordActivity() {
		super("", R.layout.phone_nums_retrive_password);
	}

	@Override
	public void initData() {
		super.initData();
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "fromType: " + getFromType());
		}
	}

	@Override
	public void findViews() {
		mPhoneUtils = TTApplication.getPhoneUtils();
		setLeftTxt(getString(R.string.find_phone_nums));
		title = (TextView) findViewById(R.id.title);
		text_retrieve_password = (TextView) findViewById(R.id.text_retrieve_password);
		text_phonenums = (TextView) findViewById(R.id.text_phonenums);
		edit_phonenums = (EditText) findViewById(R.id.edit_phonenums);
		gettxtTopNavBalanceValue().setVisibility(View.GONE);
	}

	@Override
	public void initViews() {
		// The title and the button share a 580-unit width, centred horizontally. In the relative
		// row the label is pinned left and the field right, both centred vertically.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(getScale(580), ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = getScale(20);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		title.setLayoutParams(titleParams);

		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(getScale(180), ViewGroup.LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin = getScale(60);
		txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_phonenums.setLayoutParams(txtParams);
		text_phonenums.setTextSize(getScaleSize720(32));

		RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(getScale(380), getScale(77));
		edtParams.setMargins(0, getScale(25), 0, getScale(25));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// rightMargin is set after setMargins, which set it to 0. Swapping the two lines would
		// drop the 60-unit right gap.
		edtParams.rightMargin = getScale(60);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_phonenums.setPadding(getScale(20), 0, 0, 0);
		edit_phonenums.setLayoutParams(edtParams);
		edit_phonenums.setTextSize(getScaleSize720(28));

		LinearLayout.LayoutParams findParams = new LinearLayout.LayoutParams(getScale(580), ViewGroup.LayoutParams.WRAP_CONTENT);
		findParams.topMargin = getScale(60);
		findParams.gravity = Gravity.CENTER_HORIZONTAL;
		text_retrieve_password.setLayoutParams(findParams);
		text_retrieve_password.setTextSize(getScaleSize720(35));
	}

	@Override
	public void bindListener() {
		// setOnClickListener makes a view clickable, so the listener is attached before the
		// clickable state is set. In this order an empty or short field still leaves the button
		// disabled.
		text_retrieve_password.setOnClickListener(this);

		// The starting state follows any text already in the field: exactly 11 characters enable
		// the button, and anything else greys it out.
		if (edit_phonenums.getText().length() == 11) {
			text_retrieve_password.setClickable(true);
			text_retrieve_password.setBackgroundResource(R.drawable.ps_button_lockscreen_cpa_bottombtn);
		} else {
			text_retrieve_password.setClickable(false);
			text_retrieve_password.setBackgroundResource(R.drawable.ps_button_gray);
		}

		edit_phonenums.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any length other than 11, including 12 or more after extra typing, disables the
				// button again.
				if (edit_phonenums.getText().length() == 11) {
					text_retrieve_password.setClickable(true);
					text_retrieve_password.setBackgroundResource(R.drawable.ps_button_lockscreen_cpa_bottombtn);
				} else {
					text_retrieve_password.setClickable(false);
					text_retrieve_password.setBackgroundResource(R.drawable.ps_button_gray);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Dismisses any loading dialog left by a pending request before leaving, and plays the
		// reverse of the forward slide.
		super.onBackPressed();
		AnyscHttpLoadingShow.dismissLoadingDialog();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	// 开启修改（找回）密码验证码界面
	public void OPenVerifyConfirmActivity() {
		// open_type marks the confirmation screen as the password-recovery flow, and phonenum
		// carries the number the request was made for.
		Intent intent = new Intent(PhoneNumsRetrivePasswordActivity.this, PhoneNumsConfirmVerifyCodeActivity.class);
		intent.putExtra("open_type", "verify_confirm_for_find_password");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("phonenum", edit_phonenums.getText().toString());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Validation runs before the throttle, so an invalid number shows a toast without using up
		// the 5-second window.
		case R.id.text_retrieve_password:
			// 检测电话号码是否输入合法
			if (CheckPhoneNumsIsVaild()) {
				// 检测用户点击验证码事件
				CheckShortestClickevent();
			}
			break;
		default:
			break;
		}

	}

	// 检测电话号码是否输入合法
	public boolean CheckPhoneNumsIsVaild() {
		// "12a" fails isNumeric and "2345678901" fails the leading-1 test, both giving the
		// not-valid toast. "1234" passes those checks and fails on length. Only an 11-digit string
		// starting with 1 returns true.
		boolean result = true;
		if (!StringUtils.isNumeric(edit_phonenums.getText().toString()) || !edit_phonenums.getText().toString().startsWith("1")) {
			mPhoneUtils.DisplayToast(getString(R.string.phone_nums_is_not_valid));
			result = false;
		} else if (edit_phonenums.getText().length() != 11) {
			mPhoneUtils.DisplayToast(getString(R.string.phone_nums_too_long_or_small));
			result = false;
		}
		return result;
	}

	public void CheckShortestClickevent() {
		// Clicktime changes only when a request is sent. After a send at 10000 ms, a click at
		// 13000 ms (a gap of 3000) gets the waiting toast, and one at 15500 ms sends again.
		if (System.currentTimeMillis() - Clicktime > 5000) {
			Clicktime = System.currentTimeMillis();
			commitToServerForVerifyCode();
		} else {
			TTApplication.getPhoneUtils().DisplayToast(getString(R.string.waiting));
		}
	}

	// 后台请求验证码
	public void commitToServerForVerifyCode() {
		AnyscHttpLoadingShow.showLoadingDialog(PhoneNumsRetrivePasswordActivity.this, getString(R.string.loading_tips));
		// onCreate below builds the POST body from the field's text at request time.
		CtrAsyncHttpResponse.ExecuteHttpRequest(this, "/account/verify/update", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

			@Override
			public void onSuccess(String jsondata) {
				// The response body is not read. Success alone opens the confirmation screen, and
				// finish keeps this screen out of the back stack.
				AnyscHttpLoadingShow.dismissLoadingDialog();
				OPenVerifyConfirmActivity();
				finish();
			}

			@Override
			public void onFailure(String error) {
				// Failure only closes the dialog and logs in debug builds. The user stays here and
				// can retry once the throttle window has passed.
				AnyscHttpLoadingShow.dismissLoadingDialog();
				if (Config.__DEBUG_3_5_0__) {
					Log.e(TAG, "error is : " + error);
				}
			}

			@Override
			public JSONObject onCreate() {
				return AnyscParamsUtils.pramsGetVerifyCode(PhoneNumsRetrivePasswordActivity.this.edit_phonenums.getText().toString());
			}

		});

	}
}
