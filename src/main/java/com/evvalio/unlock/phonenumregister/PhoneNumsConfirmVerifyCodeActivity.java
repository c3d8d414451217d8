/*
 * Lets the user enter the SMS verification code sent to a phone number, then checks it with the
 * server. While the code is awaited, a 60-second countdown runs on the shared handler, and an SMS
 * content observer fills the code field from the newest inbox message. When the countdown ends,
 * the resend button is armed; a successful resend restarts the countdown. Submitting picks a check
 * endpoint from the open type, then either saves the new mobile number and finishes, or opens the
 * password screen. Submit and resend share one five-second click throttle held in Clicktime.
 */
package com.evvalio.unlock.phonenumregister;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.ConfirmVerifyNumReturn;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import org.json.JSONObject;

/**
 * 注册_绑定手机_填写验证码Activity
 * 进入此Activity的方式
 * 1、获得了验证码
 * 
 */
public class PhoneNumsConfirmVerifyCodeActivity extends PhoneNumsBaseActivity implements View.OnClickListener{
	private static final String TAG = PhoneNumsConfirmVerifyCodeActivity.class.getSimpleName();
    /**
     * 倒计时总时间
     */
	private int TotalTime = 60;
	/**
	 * Time in milliseconds of the last accepted submit or resend click; zero lets the next click
	 * through at once.
	 */
	private long Clicktime = 0;
	/**
	 * Filled in by onClick just before CommitToServer reads it for the request path.
	 */
	private String linkUrlCheck = "";
	private String linkUrlRegister = "";
	
	private TextView text_repeat;
	private TextView title;
	private RelativeLayout ll_phonenums;
	private TextView text_next_step;
	private TextView text_phonenums;
	private EditText edit_verify_code;

	public PhoneNumsConfirmVerifyCodeActivity() {
		super("", R.layout.phone_nums_confirm_verify_code);
	}

	/**
	 * Created with no looper argument, so it posts the countdown ticks to the thread that built
	 * the activity.
	 */
	Handler handler = new Handler();
	private SmsContent smsObserver;
	
	/**
	 * Each run takes one second off and reposts itself one second later while time remains.
	 * Starting from 60, the first tick shows 59; after 60 ticks TotalTime reaches 0, reposting
	 * stops and reGetVerifyNums arms the resend button.
	 */
	Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			TotalTime --;
			if(TotalTime <= 0)
			{
				text_repeat.setBackgroundResource(R.drawable.ps_button_lockscreen_cpa_bottombtn);
				// Closes any loading dialog still showing when the countdown runs out.
				AnyscHttpLoadingShow.dismissLoadingDialog();
				reGetVerifyNums();
			}
			else
			{
				text_repeat.setBackgroundResource(R.drawable.ps_button_gray);
				// Keeps resend disabled during a countdown, even after a listener was set earlier;
				// setting the listener again at expiry makes the view clickable once more.
				text_repeat.setClickable(false);
				text_repeat.setText(getString(R.string.receive_verify_wait_prefix) + TotalTime + getString(R.string.Alert_sec));
				handler.postDelayed(this, 1000);
			}
		}
		
	};
	
	@Override
	public void findViews()
	{
		setLeftTxt(getString(R.string.confirm_verify));
		text_repeat = (TextView) findViewById(R.id.text_repeat);
		title = (TextView) findViewById(R.id.title);
		ll_phonenums = (RelativeLayout) findViewById(R.id.ll_phonenums);
		text_next_step = (TextView) findViewById(R.id.text_next_step);
		text_phonenums = (TextView) findViewById(R.id.text_phonenums);
		edit_verify_code = (EditText) findViewById(R.id.edit_verify_code);
		
		// Hides the balance value in the top navigation, which this screen does not use.
		gettxtTopNavBalanceValue().setVisibility(View.GONE);
	}

	/**
	 * Posts the first countdown tick one second out and starts watching the SMS provider for the
	 * life of the activity.
	 */
	@Override
	public void initData() {
		super.initData();
		Log.e(TAG, "fromType: " +  getFromType());
		// 计时器启动
		handler.postDelayed(runnable, 1000);
		// 系统内容信息变化监听
		smsObserver = new SmsContent(new Handler());
		// With notifyForDescendants true, changes under child paths such as the inbox also reach
		// the observer.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	protected void onDestroy()
	{
		// The null check and clearing make a second unregister impossible.
		if(smsObserver != null)
		{
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		super.onDestroy();
	}

	@Override
	public void initViews()
	{
		LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(getScale(560), LinearLayout.LayoutParams.WRAP_CONTENT);
		title_params.gravity = Gravity.CENTER_HORIZONTAL;
		title_params.topMargin = getScale(20);
		title.setLayoutParams(title_params);
		
		LinearLayout.LayoutParams params2_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale(220));
		ll_phonenums.setLayoutParams(params2_1);
		
		RelativeLayout.LayoutParams params3_ = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params3_.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params3_.setMargins(0, getScale(25), 0 , 0);
		params3_.leftMargin = getScale(60);
		text_phonenums.setLayoutParams(params3_);
		text_phonenums.setTextSize(getScaleSize720(32));
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(getScale(400), getScale(90));
		params3.topMargin = getScale(25);
		params3.leftMargin = getScale(60);
		params3.bottomMargin = getScale(25);
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params3.addRule(RelativeLayout.BELOW, R.id.text_phonenums);
		edit_verify_code.setPadding(getScale(20), 0, 0, 0);
		edit_verify_code.setLayoutParams(params3);
		edit_verify_code.setTextSize(getScaleSize720(28));
		edit_verify_code.setHintTextColor(getResources().getColor(R.color.edit_hint));
		
		RelativeLayout.LayoutParams params3_2 = new RelativeLayout.LayoutParams(getScale(110), LinearLayout.LayoutParams.WRAP_CONTENT);
		params3_2.rightMargin = getScale(20);
		params3_2.leftMargin = getScale(30);
		params3_2.topMargin = getScale(30);
		params3_2.bottomMargin = getScale(25);
		text_repeat.setTextSize(getScaleSize720(24));
		text_repeat.setPadding(getScale(20), 0, 0, 0);
		params3_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3_2.addRule(RelativeLayout.BELOW, R.id.text_phonenums);
		params3_2.addRule(RelativeLayout.RIGHT_OF, R.id.edit_verify_code);
		text_repeat.setLayoutParams(params3_2);
		text_repeat.setBackgroundResource(R.drawable.ps_button_gray);
		text_repeat.setClickable(false);
		
		LinearLayout.LayoutParams params2_2 = new LinearLayout.LayoutParams(getScale(560), LinearLayout.LayoutParams.WRAP_CONTENT);
		params2_2.topMargin = getScale(20);
		params2_2.gravity = Gravity.CENTER_HORIZONTAL;
		text_next_step.setLayoutParams(params2_2);
		text_next_step.setTextSize(getScaleSize720(35));

		// Shows the stored number with a fixed +86 country prefix.
		text_phonenums.setText("+86 " + getPhonenum());
	}

	@Override
	public void bindListener()
	{
		text_next_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.text_next_step:
			// In effect the text length decides: an empty field shows a toast and no request is
			// sent.
			if(edit_verify_code.equals("") || edit_verify_code.getText().length() < 1)
			{
				TTApplication.getPhoneUtils().DisplayToast(getString(R.string.phone_verifycode_is_not_allow_null));
				return;
			}
			// An open type of "verify_confirm_for_find_password" maps to the update check and
			// "replace_pn" to the mobile change; any other value, null included, uses the register
			// check.
			if(getOpenType() != null && getOpenType().equals("verify_confirm_for_find_password"))
			{
				linkUrlCheck = "/account/verify/check/update";
			}
			else if(getOpenType() != null && getOpenType().equals("replace_pn"))
			{
				linkUrlCheck = "/account/mobile/change";
			}
			else
			{
				linkUrlCheck = "/account/verify/check/register";
			}
			CheckShortestClickevent();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重新获取验证码
	 */
	public void reGetVerifyNums()
	{
		text_repeat.setText(getString(R.string.reget_verify_code));
		text_repeat.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Example: with Clicktime at 10000 ms, a click at 13000 shows the wait toast and a
				// click at 15001 goes through. Because submit writes the same field, a recent
				// submit also blocks a resend.
				if((System.currentTimeMillis() - Clicktime) > 5000L)
				{
					Clicktime = System.currentTimeMillis();
					if(getOpenType() != null && getOpenType().equals("verify_confirm_for_find_password"))
					{
						linkUrlRegister = "/account/verify/update";
					}
					else if(getOpenType() != null && getOpenType().equals("replace_pn"))
					{
						linkUrlRegister = "/account/verify/register";
					}
					else
					{
						linkUrlRegister = "/account/verify/register";
					}
					AnyscHttpLoadingShow.showLoadingDialog(PhoneNumsConfirmVerifyCodeActivity.this, getString(R.string.loading_tips));
					CtrAsyncHttpResponse.ExecuteHttpRequest(PhoneNumsConfirmVerifyCodeActivity.this, linkUrlRegister, RequestType.POST_ENCRYPTION , new HttpResponseCallback()
					{
						@Override
						public void onSuccess(String jsondata)
						{
							if(Config.__DEBUG_3_5_0__)
								Log.e(TAG, "手機獲取驗證碼成功" + jsondata);
							AnyscHttpLoadingShow.dismissLoadingDialog();
							// Resets before reposting, so the restarted countdown shows 59 on its
							// first tick.
							TotalTime = 60;
							handler.postDelayed(runnable, 1000);
							text_next_step.setBackgroundResource(R.drawable.ps_button_lockscreen_cpa_bottombtn);
							text_next_step.setClickable(true);
						}
						
						@Override
						public void onFailure(String error)
						{
							if(Config.__DEBUG_3_5_0__)
								Log.e(TAG, "手机获取验证码失败" + error);
							AnyscHttpLoadingShow.dismissLoadingDialog();
							HandleConfirmVerifyError();
						}
						
						@Override
						public JSONObject onCreate()
						{
							// The request body is built from the phone number alone.
							return AnyscParamsUtils.pramsGetVerifyCode(getPhonenum());
						}
					});
				}
				else
				{
					TTApplication.getPhoneUtils().DisplayToast(getString(R.string.phone_verify_nums_waitting_for_get));
				}
			}
		});
	}
	
	/**
	 * 检查上次点击事件发生的时间
	 */
	public void CheckShortestClickevent()
	{
		// Same five-second rule as resend; on a wait, no loading dialog is shown and nothing is
		// sent.
		if((System.currentTimeMillis() - Clicktime) > 5000L)
		{
			Clicktime = System.currentTimeMillis();
			AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
			CommitToServer();
		}
		else
		{
			TTApplication.getPhoneUtils().DisplayToast(getString(R.string.verify_code_confirm_waiting));
		}
	}
	
	/**
	 * 检验验证码
	 */
	public void CommitToServer()
	{
		// Posts the entered code and phone number to the path chosen in onClick. An empty response
		// only closes the loading dialog.
		CtrAsyncHttpResponse.ExecuteHttpRequest(this, linkUrlCheck, RequestType.POST_ENCRYPTION , new HttpResponseCallback()
		{
			@Override
			public void onSuccess(String jsondata)
			{
				if(Config.__DEBUG_3_5_0__)
					Log.e(TAG, "手机验证码的确认成功" + "jsondata is : " + jsondata);
				AnyscHttpLoadingShow.dismissLoadingDialog();
				if(!jsondata.equals(""))
				{
					try
					{
						ConfirmVerifyNumReturn result = GsonUtils.loadAs(jsondata, ConfirmVerifyNumReturn.class);
						// A number change succeeds only when the result code is 0; other flows go
						// by the boolean check flag instead.
						if(getOpenType() != null && getOpenType().equals("replace_pn"))
						{
							// With a non-zero code the screen stays open and Clicktime stays set,
							// so the next submit must wait five seconds.
							if(result.getResult() == 0)
							{
								updateLocalUser();
								TTApplication.getPhoneUtils().DisplayToast(getString(R.string.bind_phone_nums_success));
								overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
								finish();
							}
						}
						else
						{
							if(result.getCheck())
							{
								StartEnterPasswordActivity();
								finish();
							}
							else
							{
								// Clearing the throttle after a wrong code lets the user correct
								// it and submit again at once.
								Clicktime = 0;
								AnyscHttpLoadingShow.dismissLoadingDialog();
								TTApplication.getPhoneUtils().DisplayToast(getString(R.string.input_error_verify_code));
							}
						}
					}
					catch (Exception e)
					{
						// A response that fails to parse is only logged, and the screen is left as
						// it was.
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(String error)
			{
				// A transport failure also clears the throttle, so a retry is possible at once.
				Clicktime = 0;
				AnyscHttpLoadingShow.dismissLoadingDialog();
			}
			
			@Override
			public JSONObject onCreate()
			{
				// Called when the request is built, so it sends whatever the field holds at that
				// moment.
				return AnyscParamsUtils.pramsConfirmVerifyCode(edit_verify_code.getText().toString(), getPhonenum());
			}
		});
	}
	
    /**
     * 更新本地User对象  目前只是更新手机号
     */
    public void updateLocalUser()
    {
    	// Reads the stored user, replaces only the mobile number and writes the whole object back.
    	User user = UserUtil.getUserFromLocal(this);
    	user.setMobile(getPhonenum());
    	UserUtil.setUserToLocal(user);
    	if(Config.__DEBUG_3_5_0__)
    		Log.e(TAG, "更新后User SHI : " + user);
    }

	/**
	 * 处理获取验证码失败的情况：提示后允许重新获取
	 */
	public void HandleConfirmVerifyError()
	{
		// Reports the failed resend and re-arms the resend button for another try.
		TTApplication.getPhoneUtils().DisplayToast(getString(R.string.phone_verify_nums_confirm_error));
		reGetVerifyNums();
	}
	
	/**
	 * 打开 手机注册/绑定 _密码填写Activity
	 */
	public void StartEnterPasswordActivity()
	{
		// Passes the number, open type, bind type and entered code on to the password screen.
		Intent intent = new Intent(getApplicationContext(), PhoneNumsEnterPasswordActivity.class);
		intent.putExtra("phonenum", getPhonenum());
		intent.putExtra("open_type", getOpenType());
		intent.putExtra("keyBindType", getFromType());
		intent.putExtra("phone_verifynum", edit_verify_code.getText().toString());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * 短信收件箱观察者，自动填入验证码
	 */
	class SmsContent extends ContentObserver
	{
		public SmsContent(Handler handler)
		{
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange)
		{
			// Any change under the SMS tree lands here, including changes that are not new
			// messages, so each call rereads the inbox.
			super.onChange(selfChange);
			if(Config.__DEBUG_3_5_0__)
				Log.e(TAG, "收件箱發生變化！！！");
			Cursor cursor = null;
			try
			{
				// Sorted by date descending, so the first row is the newest message; a failed
				// query leaves the cursor null and nothing happens.
				cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "body", "read" }, null, null, "date desc");
			}
			catch (Exception e)
			{
			}
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					String smsbody = cursor.getString(cursor.getColumnIndex("body"));
					if(Config.__DEBUG_3_5_0__ && smsbody != null)
						Log.e(TAG, "短信内容是 ： " + smsbody.toString());
					// Only a message whose body contains the app name string counts as a
					// verification message.
					if (smsbody != null && smsbody.contains(getString(R.string.app_name)))
					{
						// The digits pulled from the body replace the field text, overwriting any
						// code the user typed.
						String str2 = StringUtils.getNumbers(smsbody.toString());
						if(Config.__DEBUG_3_5_0__)
							Log.e(TAG, "截取后的短信内容是 ： "  + str2);
						edit_verify_code.setText(str2);
					}
				}
				// Closed whenever a cursor was returned, even when it held no rows.
				cursor.close();
			}
		}
	}
}
