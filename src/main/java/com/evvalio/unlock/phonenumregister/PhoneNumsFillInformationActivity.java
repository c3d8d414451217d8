/*
 * Collects the user's gender, birth date and an optional invite code, submits them to the server
 * and updates the locally stored user. findViews seeds the gender radio and the birth fields from
 * the stored user. After that, the date picker and the radio listener keep gender, BirthYear,
 * BirthMonth and BirthDate current. Both the request body and the local save read these shared
 * fields. Tapping next step checks the input, passes a five-second throttle, posts to
 * "/account/info/complete" and saves the user locally. A successful reply may credit coins and
 * post a notification before the activity finishes.
 */
package com.evvalio.unlock.phonenumregister;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.widget.view.MyDatePickerDialog;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.common.views.notification.NotificationUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class PhoneNumsFillInformationActivity extends PhoneNumsBaseActivity implements OnClickListener {
	private final static String TAG = PhoneNumsFillInformationActivity.class.getSimpleName();
	private TextView text_top_tips,text_sex,text_year_of_birth,text_invite_code,text_next_step;
	private EditText edit_year_of_birth,edit_invite_code;
	private RadioButton rb_male,rb_female;
	private RadioGroup mRadioGroup;
	/**
	 * Gender as a string, "1" for male and "0" for female. It goes into the request as is and is
	 * passed to Integer.parseInt before the local save, so it must stay numeric or empty; an empty
	 * value skips the gender update.
	 */
	private String gender ="";
	/**
	 * Birth date parts are kept as strings with a 1-based month. These defaults seed the date
	 * picker when no stored birth date exists. Each part must parse as an integer, because the
	 * picker and UpdateUser call Integer.valueOf or parseInt on it.
	 */
	private String BirthYear = "2000";
	private String BirthMonth = "2";
	private String BirthDate = "20";
	private OnDateSetListener onDateSetListener = new OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker reports a 0-based month, so one is added for both the shown text and
			// BirthMonth. Picking 5 March 1995 gives monthOfYear 2, the text "1995-3-5" and
			// BirthMonth "3".
			edit_year_of_birth.setText(new StringBuffer().append(year).append(
					"-").append(monthOfYear + 1).append("-").append(dayOfMonth));
			BirthYear = String.valueOf(year);
			BirthMonth = String.valueOf(monthOfYear+1);
			BirthDate = String.valueOf(dayOfMonth);
		}
	};

	public PhoneNumsFillInformationActivity() {
		super("", R.layout.phone_nums_fill_info);
	}
	@Override
	public void initData() {
		super.initData();
		Log.e(TAG, "fromType: " + getFromType());
	}
	@Override
	public void findViews() {
		setLeftTxt(getString(R.string.input_user_information));
		text_top_tips = (TextView) findViewById(R.id.text_top_tips);
		text_sex = (TextView) findViewById(R.id.text_sex);
		mRadioGroup =  (RadioGroup) findViewById(R.id.radio_sex);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		text_year_of_birth = (TextView) findViewById(R.id.text_year_of_birth);
		edit_year_of_birth = (EditText) findViewById(R.id.edit_year_of_birth);
		text_invite_code = (TextView) findViewById(R.id.text_invite_code);
		edit_invite_code = (EditText) findViewById(R.id.edit_invite_code);
		text_next_step = (TextView) findViewById(R.id.text_next_step);
		gettxtTopNavBalanceValue().setVisibility(View.GONE);
		// Female is the default when there is no stored user. gender is assigned together with
		// each radio selection instead of being left to the change listener.
		gender = "0";
		User user = UserUtil.getUserFromLocal();
		if (null != user) {
			// A stored gender of 0 selects female; any other value, including a null gender,
			// selects male.
			if (null != user.getGender() && user.getGender() == 0 ) {
				gender = "0";
				mRadioGroup.check(R.id.rb_female);
			} else {
				gender = "1";
				mRadioGroup.check(R.id.rb_male);
			}
			// The birth fields and text are taken from the stored user only when all three parts
			// are present, so a partial date keeps the defaults and leaves the field empty.
			if (null != user.getBirthyear()&& null != user.getBirthmonth() && null != user.getBirthday()) {
				BirthYear = String.valueOf(user.getBirthyear());
				BirthMonth = String.valueOf(user.getBirthmonth());
				BirthDate = String.valueOf(user.getBirthday());
				edit_year_of_birth.setText(user.getBirthyear() + "-" + user.getBirthmonth() + "-" + user.getBirthday());
			}
		}
		// Re-applies the radio selection from gender, which covers the no-stored-user case where
		// only the default "0" was set.
		if (gender.equals("0")) {
			mRadioGroup.check(R.id.rb_female);
		} else {
			mRadioGroup.check(R.id.rb_male);
		}
	}
	@Override
	public void initViews() {

		// Recolours part of each label's text green, with the two trailing arguments choosing
		// which part.
		TTApplication.getTextUtil().ConverPartOfWordsColorOfString(
				text_sex,
				Color.rgb(94, 177, 48), 2,3);
		TTApplication.getTextUtil().ConverPartOfWordsColorOfString(
				text_year_of_birth,
				Color.rgb(94, 177, 48), 4,5);
		// Sizes pass through getScale and getScaleSize720 so the pixel values given here adapt to
		// the screen. Both edit texts share one params object and so get the same size and
		// margins.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				getScale(560),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = getScale(20);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		text_top_tips.setLayoutParams(titleParams);
		RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(
				getScale(380),
				getScale(77));
		edtParams.setMargins(0, getScale(25), 0, getScale(25));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		edtParams.rightMargin = getScale(60);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_year_of_birth.setPadding(getScale(20), 0, 0, 0);
		edit_year_of_birth.setLayoutParams(edtParams);
		edit_year_of_birth.setTextSize(getScaleSize720(28));
		edit_invite_code.setPadding(getScale(20), 0, 0, 0);
		edit_invite_code.setLayoutParams(edtParams);
		edit_invite_code.setTextSize(getScaleSize720(28));
		//	RadioGroup
		RelativeLayout.LayoutParams radiogroupParams = new RelativeLayout.LayoutParams(
				getScale(380),
				getScale(102));
		radiogroupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		radiogroupParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mRadioGroup.setLayoutParams(radiogroupParams);
		//	radioButton
		RadioGroup.LayoutParams radioparams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		radioparams.gravity = Gravity.CENTER_VERTICAL;
		rb_male.setLayoutParams(radioparams);
		rb_female.setLayoutParams(radioparams);
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
				getScale(220),
				LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin = getScale(60);
		txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_year_of_birth.setLayoutParams(txtParams);
		text_invite_code.setLayoutParams(txtParams);
		text_sex.setLayoutParams(txtParams);
		text_year_of_birth.setTextSize(getScaleSize720(32));
		text_invite_code.setTextSize(getScaleSize720(32));
		text_sex.setTextSize(getScaleSize720(32));

		text_top_tips.setTextSize(getScaleSize720(27));
		LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(
				getScale(580),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		nextParams.topMargin = getScale(20);
		nextParams.gravity = Gravity.CENTER_HORIZONTAL;
		text_next_step.setLayoutParams(nextParams);
		text_next_step.setTextSize(getScaleSize720(35));

		if (null != ""&& !"".equals("")) {
			edit_invite_code.setText("");
			edit_invite_code.setKeyListener(null);
		} 
	} 

	@Override
	public void bindListener() {
		text_next_step.setOnClickListener(this);
		// Attaches the click handler that opens the date picker when the birth field is tapped.
		updateBirthday();
		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id from the group onto the gender string; any other id leaves
				// gender unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_male:
					gender = "1";
					break;
				case R.id.rb_female:
					gender = "0";
					break;
				default:
					break; 
				} 
			}
		});
	}


	public void updateBirthday() {
		edit_year_of_birth.setOnClickListener(new OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
			@Override 
			public void onClick(View v) {
				// Seeds the picker from the stored fields, converting the 1-based BirthMonth back
				// to Calendar's 0-based month. With the defaults the picker opens at 20 February
				// 2000.
				final Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, Integer.valueOf(BirthYear));
				c.set(Calendar.MONTH, Integer.valueOf(BirthMonth) - 1);
				c.set(Calendar.DATE, Integer.valueOf(BirthDate));
				DatePickerDialog datePickerDialog = null;
				// API 11 and later use the MyDatePickerDialog constructor that takes an extra int
				// argument; older versions use the one without it. Both report the chosen date
				// through onDateSetListener.
				if (Build.VERSION.SDK_INT >= 11) {
					datePickerDialog = new MyDatePickerDialog(PhoneNumsFillInformationActivity.this,3, onDateSetListener,
							c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH));
				}else {
					datePickerDialog = new MyDatePickerDialog(PhoneNumsFillInformationActivity.this, onDateSetListener,
							c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH));
				} 
				datePickerDialog.setTitle(getString(R.string.birthday));
				datePickerDialog.show();
			}

		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Dismisses any loading dialog left by a pending request so it does not outlive the
		// screen, then finishes with a slide-out animation.
		AnyscHttpLoadingShow.dismissLoadingDialog();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_next_step: 

			// An empty or blank birth field blocks submission and shows a toast.
			if (null != edit_year_of_birth.getText().toString() && !edit_year_of_birth.getText().toString().trim().equals("")) {

				// An invite code equal to the value from UserUtil.getTianhao() is rejected with a
				// toast and a debug log, and nothing is sent or saved.
				if (UserUtil.getTianhao().equals(edit_invite_code.getText().toString())) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.fillinformation_tianhao_toast),
									Toast.LENGTH_SHORT).show();
					LogUtils.getInstance().LogDebug(TAG, "用户填写了自己的邀请码");
				} else {
					// UpdateUser runs after CheckShortestClickevent returns, whether or not the
					// throttle let the request through.
					CheckShortestClickevent();
					UpdateUser();
				}

			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.fillinformation_birthday_toast),
								Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	public void UpdateUser(){
		// The new User is replaced at once by the locally stored one, which is then updated field
		// by field. A part left empty keeps its stored value.
		User user = new User();
		user = UserUtil.getUserFromLocal(this);
		if (null != BirthYear && !BirthYear.equals("")) {
			user.setBirthyear(Integer.parseInt(BirthYear));
		}
		if (null != BirthMonth && !BirthMonth.equals("")) {
			user.setBirthmonth(Integer.parseInt(BirthMonth));
		}
		if (null != BirthDate && !BirthDate.equals("")) {
			user.setBirthday(Integer.parseInt(BirthDate));
		}
		if (!gender.equals("")) {
			user.setGender(Integer.parseInt(gender));
		}
		if(Config.__DEBUG_3_5_0__)Log.e(TAG, "BirthYear BirthMonth BirthDate is : " + BirthYear + "-" + BirthMonth + "-" + BirthDate);
		if(Config.__DEBUG_3_5_0__)Log.e(TAG, "保存在setting中手机号码 is： " + getPhonenum());
		// Stores the phone number from getPhonenum in the settings under
		// "setting_curr_user_phone_nums" before saving the user.
		TTApplication.getFileSpUtils().setKeyToSetting("setting_curr_user_phone_nums", getPhonenum());
		UserUtil.setUserToLocal(user);
	}
	/**
	 * Time in milliseconds of the last submission that passed the throttle. Starting at 0 lets the
	 * first tap through.
	 */
	long Clicktime = 0;
	public void CheckShortestClickevent(){
		// Allows one submission per 5000 ms. With Clicktime at 10000, a tap at 13000 gives 3000
		// and only shows the waiting toast, while a tap at 15001 gives 5001 and submits. Clicktime
		// is not reset on failure, so a retry also waits out the window.
		if (System.currentTimeMillis() - Clicktime > 5000) {
			Clicktime = System.currentTimeMillis();
			CommitToServer();
		} else {
			TTApplication.getPhoneUtils().DisplayToast(getString(R.string.user_infomation_commit_waiting));
			return;
		}
	}
	public void CommitToServer(){
		// The loading dialog shown here is dismissed in onSuccess, in onFailure and in
		// onBackPressed.
		AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
		CtrAsyncHttpResponse.ExecuteHttpRequest(PhoneNumsFillInformationActivity.this, "/account/info/complete", RequestType.POST_ENCRYPTION, 
				new HttpResponseCallback(){

			@Override
			public void onSuccess(String jsondata) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
				// Only the result code "000" counts as success. Any other code, or a failure,
				// shows the same toast and leaves the activity open.
				if (GsonUtils.getResult(jsondata).equals("000")) {
					String gain = GsonUtils.getResult(jsondata, "gain");
					// A non-empty "gain" value is parsed as an integer, added to the locally
					// stored coins and announced in a notification, with the amount passed through
					// UserUtil.formatPrice. If parsing throws, the catch skips the credit and the
					// notification, but the navigation below still runs.
					if (null != gain && !gain.equals("")) {
						try {
							UserUtil.addAvailCoinToLocal(Integer.parseInt(gain));
							new NotificationUtils(PhoneNumsFillInformationActivity.this, R.drawable.ic_launcher).showNotification(
									NotiType.TYPE_SHOW_S, getString(R.string.app_name),
									getString(R.string.input_success_tianhao) + UserUtil.formatPrice(Integer.parseInt(gain))
									+ getString(R.string.yuan) + getString(R.string.gain_to_you),
									new NotiCallback() {
										@Override
										public Intent OnClickCallBack() {
											// The intent returned here is what the notification
											// opens: DailyLockerMainActivity as a
											// launcher-category intent in a new task, resetting
											// the task if needed.
											Intent intent = new Intent(PhoneNumsFillInformationActivity.this, DailyLockerMainActivity.class);
											intent.putExtra("lock_to_client", true);
											intent.putExtra("push_guide", false);
											intent.addCategory(Intent.CATEGORY_LAUNCHER);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
											return intent;
										}
									});
						} catch (Exception e
								) {
						}
					}


					// Runs on every "000" reply, whether or not a gain was credited.
					returnPageByFromType();
					finish();
				} else {
					TTApplication.getPhoneUtils().DisplayToast(getString(R.string.please_input_ok_tianhao));
				}

			}

			@Override
			public void onFailure(String error) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
				TTApplication.getPhoneUtils().DisplayToast(getString(R.string.please_input_ok_tianhao));
			}

			@Override
			public JSONObject onCreate() {
				// Request parameters are built from the current gender, the birth strings and the
				// invite code text, so they reflect the form as it stands when this callback is
				// invoked.
				return AnyscParamsUtils.pramsCommitUserInfo(gender, BirthYear,
						BirthMonth, BirthDate, edit_invite_code.getText().toString());
			}


		});
	}
	private void returnPageByFromType() {
		String fromType = getFromType();
		if(Config.__DEBUG_3_5_0__)Log.e(TAG, "fromType: " + fromType);
		if (null != fromType && !fromType.equals("")) {
			if (fromType.equals("bindFromCreateWork")) {
			}
		}
	}

}
