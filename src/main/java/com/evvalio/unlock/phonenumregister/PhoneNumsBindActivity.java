/*
 * Screen where the user types a phone number to bind, or a new number when the open type is
 * "replace_pn", and asks the server to send a verification code. findViews picks the header, hint
 * and link visibility for the mode. initViews and bindListener then use the views findViews found,
 * so findViews must run first. A tap on the code button is validated and confirmed in a dialog,
 * then throttled by CheckShortestClickevent before CommitToServer posts to linkurl. A successful
 * post opens the confirm screen with the mode, origin and number. linkurl is set in onClick and
 * read in CommitToServer, and Clicktime is shared between the throttle and the failure handler.
 */
package com.evvalio.unlock.phonenumregister;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.utils.Utils;

import org.json.JSONObject;

/**
 *修改phone页面
 */
public class PhoneNumsBindActivity extends PhoneNumsBaseActivity implements View.OnClickListener {
	private static final String TAG = PhoneNumsBindActivity.class.getSimpleName();
	private TextView text_title, text_addr, text_addr_type, rl_text_login, rl_text_past, text_get_verify_code, text_phonenums;
	private EditText edit_phone_nums;
	private RelativeLayout ll_suozaidi;
	/**
	 * Set in onClick before the confirmation dialog appears, and read later by CommitToServer when
	 * the request is sent.
	 */
	private String linkurl = "";
	/**
	 * Epoch millis of the last accepted code request. It starts at 0, so the first request always
	 * passes the 5-second check, and onFailure resets it to 0 so the user can retry at once.
	 */
	private long Clicktime;
	private showDialog mshowDialog;
	private Utils mUtils = new Utils(this);
	
	public PhoneNumsBindActivity() {
		// The header text starts empty and is set in findViews according to the open type.
		super("", R.layout.phone_nums_register);
	}
	
	@Override
	public void initData() {
		super.initData();
		if(Config.__DEBUG_3_5_0__){
			Log.e(TAG, "fromType: " + getFromType());
		}
		LogUtils.getInstance().LogDebug(TAG, "bindMobilefromType: "+getFromType());
	}
	
	@Override
	public void findViews() {
		// "replace_pn" means the user is changing an existing number. Only the plain bind path
		// shows the hint panel, through initHint.
		if (getOpenType() != null && getOpenType().equals("replace_pn")) {
			setLeftTxt(getString(R.string.phone_bind_replace));
		} else {
			 setLeftTxt(getString(R.string.phone_bind));
			initHint();
		}
		
		text_title = findViewById(R.id.text_title);
		
		ll_suozaidi = findViewById(R.id.ll_suozaidi);
		text_addr = findViewById(R.id.text_addr);
		text_addr_type = findViewById(R.id.text_addr_type);
		rl_text_login = findViewById(R.id.rl_text_login);
		rl_text_past = findViewById(R.id.rl_text_past);
		text_get_verify_code = findViewById(R.id.text_get_verify_code);
		text_phonenums = findViewById(R.id.text_phonenums);
		
		// The phone input is looked up under the edit_password id in this layout.
		edit_phone_nums = findViewById(R.id.edit_password);

		gettxtTopNavBalanceValue().setVisibility(View.GONE);
		
		// INVISIBLE rather than GONE keeps the space of the login and skip links, so the rest of
		// the layout does not shift in replace mode.
		if (getOpenType() != null && getOpenType().equals("replace_pn")) {
			rl_text_login.setVisibility(View.INVISIBLE);
			rl_text_past.setVisibility(View.INVISIBLE);
			text_phonenums.setText(getString(R.string.phone_new_num));
		}
	}

	@Override
	public void initViews() {
		// Widths and margins are given in design units and converted by getScale, and text sizes
		// by getScaleSize720. The title is 560 units wide and centred, with 20 units above and
		// below.
		LinearLayout.LayoutParams text_titleParams = new LinearLayout.LayoutParams(getScale(560), LayoutParams.WRAP_CONTENT);
		text_titleParams.topMargin = getScale(20);
		text_titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		text_titleParams.bottomMargin = getScale(20);
		text_title.setLayoutParams(text_titleParams);
		
		if (getOpenType() != null && getOpenType().equals("replace_pn")) {
			text_title.setText(getString(R.string.please_input_new_phone_nums));
			// Pre-fills the current number when one is available. An 11-character value then
			// enables the code button through the initial check in bindListener.
			if (getPhonenum() != null) edit_phone_nums.setText(getPhonenum());
		} else {
			String codeStr = "";
			if (codeStr != null && !"".equals(codeStr)) {
				text_title.setText(getResources().getString(R.string.agent_final_invite_code_hint));
			} else {
				// Colours character ranges 7–10 and 22–25 of the title text in app_blue.
				TTApplication.getTextUtil().ConverPartOfWordsColorOfString(text_title, R.color.app_blue, 7, 10,
						22, 25);
			}
		}
		
		LinearLayout.LayoutParams ll_suozaidiParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getScale(102));
		ll_suozaidi.setLayoutParams(ll_suozaidiParams);
		
		RelativeLayout.LayoutParams text_addrParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_addrParams.leftMargin = getScale(60);
		text_addrParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_addrParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		text_addr.setLayoutParams(text_addrParams);
		text_addr.setTextSize(getScaleSize720(32));

		RelativeLayout.LayoutParams text_addr_typeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_addr_typeParams.rightMargin = getScale(60);
		text_addr_typeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_addr_typeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		text_addr_type.setLayoutParams(text_addr_typeParams);
		text_addr_type.setTextSize(getScaleSize720(32));

		
		RelativeLayout.LayoutParams text_phonenumsParams = new RelativeLayout.LayoutParams(getScale(220), LayoutParams.WRAP_CONTENT);
		text_phonenumsParams.leftMargin = getScale(60);
		text_phonenumsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		text_phonenumsParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_phonenums.setLayoutParams(text_phonenumsParams);
		text_phonenums.setTextSize(getScaleSize720(32));
		
		RelativeLayout.LayoutParams edit_phone_numsParams = new RelativeLayout.LayoutParams(getScale(380), getScale(77));
		// setMargins zeroes the right margin, so rightMargin has to be assigned afterwards, giving
		// 0 left, 60 right and 25 top and bottom.
		edit_phone_numsParams.setMargins(0, getScale(25), 0, getScale(25));
		edit_phone_numsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		edit_phone_numsParams.rightMargin = getScale(60);
		edit_phone_numsParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_phone_nums.setPadding(getScale(20), 0, 0, 0);
		edit_phone_nums.setLayoutParams(edit_phone_numsParams);
		edit_phone_nums.setTextSize(getScaleSize720(28));
		edit_phone_nums.setHintTextColor(getResources().getColor(R.color.edit_hint));

		rl_text_login.setTextSize(getScaleSize720(32));
		rl_text_past.setTextSize(getScaleSize720(32));
		
		// Paint.setFlags replaces every flag with UNDERLINE_TEXT_FLAG, which clears anti-aliasing,
		// so setAntiAlias(true) must follow it.
		rl_text_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rl_text_login.getPaint().setAntiAlias(true);
		rl_text_past.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rl_text_past.getPaint().setAntiAlias(true);

		// 获取验证码
		LinearLayout.LayoutParams text_get_codeParams = new LinearLayout.LayoutParams(getScale(580), LayoutParams.WRAP_CONTENT);
		text_get_codeParams.topMargin = getScale(48);
		text_get_codeParams.gravity = Gravity.CENTER_HORIZONTAL;
		text_get_verify_code.setLayoutParams(text_get_codeParams);
		text_get_verify_code.setTextSize(getScaleSize720(35));
	}

	private void initHint() {
		// The hint panel is only made visible here, so it stays at its layout default in replace
		// mode.
		findViewById(R.id.rl_hint).setVisibility(View.VISIBLE);
		TextView hint_title = (TextView)findViewById(R.id.hint_title);
		TextView hint_dec = (TextView)findViewById(R.id.hint_dec);
		
		hint_title.setTextSize(getScaleSize720(28));
		hint_dec.setTextSize(getScaleSize720(24));
		hint_dec.setPadding(0, getScale(20), 0, 0);
		
		hint_dec.setText("手机号是您找回账号、兑换奖励的重要凭证；请在\n");
		SpannableString spanString = new SpannableString("一个月");
		// Colours only the "一个月" span in app_money_red. SPAN_EXCLUSIVE_EXCLUSIVE keeps the text
		// appended after it from inheriting the colour.
		spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_money_red)), 0 , spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hint_dec.append(spanString);
		hint_dec.append("内绑定手机号，否则邀请码就会过期；过期\n后您赚的所有钱就都木有了哦~小主只能重新申请\n新的邀请码赚钱了呢！一定要绑定手机号哦~");
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the left-in/right-out animation, the reverse of the forward
		// transitions used when opening the next screens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void bindListener() {
		rl_text_login.setOnClickListener(this);
		rl_text_past.setOnClickListener(this);
		text_get_verify_code.setOnClickListener(this);
		
		//控制验证码的可点击与否
		if (edit_phone_nums.getText().length() == 11) {
			text_get_verify_code.setClickable(true);
			text_get_verify_code.setBackgroundResource(R.drawable.ps_button_lockscreen_cpa_bottombtn);
		} else {
			text_get_verify_code.setClickable(false);
			text_get_verify_code.setBackgroundResource(R.drawable.ps_button_gray);
		}
		
		edit_phone_nums.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Exactly 11 characters enables the button. For example, 10 or 12 characters
				// disable it again and grey it out.
				if (edit_phone_nums.getText().length() == 11) {
					text_get_verify_code.setClickable(true);
					text_get_verify_code.setBackgroundResource(R.drawable.ps_button_lockscreen_cpa_bottombtn);
				} else {
					text_get_verify_code.setClickable(false);
					text_get_verify_code.setBackgroundResource(R.drawable.ps_button_gray);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_get_verify_code:
			// Nothing happens unless UserUtil accepts the entered number.
			if (UserUtil.CheckPhoneNumsIsVaild(edit_phone_nums)) {
				//代表更换号码或者单纯的绑定手机页面都跳转到注册接口
				if (getOpenType() != null && getOpenType().equals("replace_pn")) {
					linkurl = "/account/verify/register";
					String bindMobile = UserUtil.getBindMobile();
					Log.e(TAG, "bindMobile: " + bindMobile);
					//判断当前输入的和之前的是否一致
					if (bindMobile != null && bindMobile.equals(edit_phone_nums.getText().toString().trim())) {
						Toast.makeText(PhoneNumsBindActivity.this, getString(R.string.new_phone_can_not_same_old_phone), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				else{
					linkurl = "/account/verify/register";
				}
				
				// The dialog shows the send message, the prefix and the number. Its buttons are
				// handled by listener_get_verify_code.
				mshowDialog = mUtils.showAlert(R.string.download_tip,
						getString(R.string.send_verify_code_msg) + getString(R.string.phone_prefix) + edit_phone_nums.getText(),
						R.string.ok, R.string.cancel, listener_get_verify_code);
			}
			break;
		case R.id.rl_text_login:
			// Switching to login carries the same origin tag, so the login screen can route the
			// same way. finish() keeps this screen off the back stack.
			Intent intentUserCenter = new Intent(this, PhoneNumsLoginActivity.class);
			intentUserCenter.putExtra(KEY_BIND_TYPE, getFromType());
			startActivity(intentUserCenter);
			this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
			break;
		case R.id.rl_text_past:
			//针对两种打开赚钱弹窗和打开赚钱界面设置未绑定但不弹出绑定的情况
			if (getFromType() != null && (getFromType().equals(BIND_FROM_OPEN_MAKE_MONEY) || getFromType().equals(BIND_FROM_MAKE_MONEY_DIALOG))) {
				// 并且做过设置，未绑定，点了以后
				UserUtil.OpenLockScreenFirMakemoneyShowTips(this);
			}
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
	}

	/**
	 * 验证码点击事件
	 */
	View.OnClickListener listener_get_verify_code = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			// Only button one sends a request, and it goes through the throttle. Buttons two and
			// three only dismiss the dialog.
			case R.id.dialog_button_one:
				mshowDialog.dismiss();
				CheckShortestClickevent();
				break;
			case R.id.dialog_button_three:
			case R.id.dialog_button_two:
				mshowDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * 时间限制不能获取（5秒内不能二次获取）
	 */
	public void CheckShortestClickevent() {
		// For example, with Clicktime at 0 the first tap passes. A second accepted tap 3000 ms
		// later fails the "> 5000" check and shows the waiting toast. One at 5001 ms sends again.
		if ((System.currentTimeMillis() - Clicktime) > 5 * 1000) {
			Clicktime = System.currentTimeMillis();
			CommitToServer();
		} else {
			TTApplication.getPhoneUtils().DisplayToast(getString(R.string.verify_code_get_waiting));
		}
	}

	/**
	 * 请求服务器获取验证码
	 */
	public void CommitToServer() {
		// The body is built in onCreate from the current input. Success opens the confirm screen,
		// and failure clears Clicktime so the 5-second wait does not apply.
		CtrAsyncHttpResponse.ExecuteHttpRequest(this, linkurl, RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
			@Override
			public void onSuccess(String jsondata) {
				if(Config.__DEBUG_3_5_0__){
					Log.e(TAG, "手机验证码请求成功！！！" + jsondata);
				}
				OPenVerifyConfirmActivity();
			}

			@Override
			public void onFailure(String error) {
				if(Config.__DEBUG_3_5_0__){
					Log.e(TAG, "手机获取验证码失败" + error);
				}
				Clicktime = 0;
			}

			@Override
			public JSONObject onCreate() {
				return AnyscParamsUtils.pramsGetVerifyCode(edit_phone_nums.getText().toString());
			}
		});
	}

	/**
	 * 打开验证码页面
	 */
	public void OPenVerifyConfirmActivity() {
		Intent intent = new Intent(this, PhoneNumsConfirmVerifyCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Passes the mode, the origin and the number so the confirm screen can finish the same
		// flow. finish() means Back does not return to this screen.
		intent.putExtra("open_type", getOpenType());	//当前页面的类型
		intent.putExtra(KEY_BIND_TYPE, getFromType());	//跳转过程的来源类型
		intent.putExtra("phonenum", edit_phone_nums.getText().toString());
		startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	}
}
