/*
 * Shows the signed-in user's profile and lets them edit it. On creation it binds HttpJsonService,
 * reads the locally stored User and fills the rows; it reloads them whenever the stored user
 * preference changes. Editing rows other than the exit button, and the unbound-phone row, first
 * check that a phone is bound, and show a bind prompt if not. Gender and birthday are edited in
 * place and sent by putToServer on a single background thread, while other fields open
 * UpdateUserInfoActivity. Results are passed back to the main thread through the Handler, which
 * shows toasts and, after a gender change, pushes the gender to the community user.
 */
package com.evvalio.unlock.ui.activity.userInfo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.phonenumregister.PhoneNumsLoginActivity;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneyBaseActivity;
import com.callevel.community.views.FilletImageView;
import com.evvalio.unlock.ui.widget.view.ItemView;
import com.evvalio.unlock.ui.widget.view.MyDatePickerDialog;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.utils.ActivityManageFinish;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.utils.Utils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.UpdateUserCallBack;
import com.callevel.community.obj.CommunityUser;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataActivity extends MakeMoneyBaseActivity {
	
	private static final String TAG = PersonalDataActivity.class.getSimpleName();
	
	public static final String UPDATE_NICKNAME = "update_nickname";
	
	public static final String UPDATE_NAME = "update_name";

	/**
	 * Handler message that copies the saved gender to the community user and pushes it; sent only
	 * from putToServer after a request begun from the gender dialog.
	 */
	private static final int UPDATE_COMMUNITY_USER = 1000;
	
	public static final String UPDATE_DELIVERY_ADDRESS = "update_delivery_address";
	
	public static final String UPDATE_PASSWORD = "update_password";

	/**
	 * Handler message whose obj is a toast text; the loading dialog is dismissed along with it.
	 */
	private static final int WHAT_RESPONSE = 1001;

	/**
	 * One worker thread, so profile updates submitted in quick succession reach the service one at
	 * a time, in submission order.
	 */
	private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	
	private FinalBitmap mFinalBitmap;
	
	private FilletImageView im_head;
	
	/**
	 * The profile shown on screen; the gender and birthday editors change this same object before
	 * the request is sent, so memory is ahead of the server until a success reply.
	 */
	private User user;
	
	/**
	 * Null until onServiceConnected runs; putToServer does nothing while it is null.
	 */
	private HttpJsonService httpJsonService;
	
	private ViewGroup layout_head;
	
	private ViewGroup layout_tian_number;
	
	private TextView txt_head_lable;
	
	private TextView txt_tian_number_lable;
	
	private TextView txt_tian_number_value;
	
	private ItemView layout_bind_phone;
	
	private ItemView layout_nickname;

	private ItemView layout_name;

	private ItemView layout_sex;

	private ItemView layout_birthday;
	
	private ItemView layout_delivery_address;
	
	private ItemView layout_change_password;
	
	private ItemView layout_cooperation_account;
	
	private LinearLayout layout_unbind_phone;
	
	private TextView account_manage_exit_btn;
	
	private ImageView img_top_bind_left;
	
	private GestureDetector mGestureDetector;
	
	private Utils mUtils;

	private SharedPreferences sharedPreferences;

	showDialog showDialog;

	private CommunityUser communityUser;

	/**
	 * Set when the gender dialog opens and cleared by the next putToServer reply that parses as
	 * JSON; only while it is set does the reply trigger the community-user update.
	 */
	private boolean updateGender = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATE_COMMUNITY_USER:
					// Fetches the community login user again for each message, then overwrites
					// only its gender with the value the server just accepted.
					communityUser = CommunityAPI.getInstance(PersonalDataActivity.this).getLoginUser();
					communityUser.setGender(user.getGender());
					updateCommunityUserInfo();
					break;
				case WHAT_RESPONSE:
					Toast.makeText(PersonalDataActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					AnyscHttpLoadingShow.dismissLoadingDialog();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Counts community update attempts over the whole life of this activity; it is never reset.
	 */
	private int commitCount = 0;

	/**
	 * Sends the community user and retries once on failure: call 1 fails, call 2 runs, and if that
	 * fails too the third call sees commitCount equal to 2 and stops. A later gender change in the
	 * same activity gets no attempts once the count has reached 2.
	 */
	private void updateCommunityUserInfo() {
        if( commitCount<2) {
            commitCount++;
            CommunityAPI.updateUser(PersonalDataActivity.this, communityUser, new UpdateUserCallBack() {
                @Override
                public void onSuccess(CommunityUser communityUser) {

                }

                @Override
                public void onFailed(String s) {
                    updateCommunityUserInfo();
                }
            });
        }
	}

	public PersonalDataActivity() {
		super("", R.layout.activity_personal_data, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Page title text from the string resource.
		setLeftTxt(getString(R.string.person_data));

		mUtils = new Utils(this);

		Intent intent = new Intent(this, HttpJsonService.class);
		intent.setAction("com.evvalio.unlock.httpjsonservice.action");
		// Bound asynchronously; httpJsonService stays null until the connection callback fires, so
		// edits made right after opening send nothing.
		bindService(intent, connection, BIND_AUTO_CREATE);

		mFinalBitmap = FinalBitmap.create(this);

        // Passing null sets no placeholder image while an avatar downloads.
        mFinalBitmap.configLoadingImage(null);

		// Reads user and the row views, which are assigned in init and findViews.
		loadData();

		sharedPreferences=TTApplication.getSharedPreferences();
		// This activity is the listener; onSharedPreferenceChanged reloads the rows when the
		// stored user object changes.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		// Requested after the listener is registered, so a user record this refresh stores locally
		// can reach onSharedPreferenceChanged.
		UserUtil.getUserInfoFromServer(this);

        ActivityManageFinish.getInstance(this).addActivity(this);
	}

	@Override
	public void init() {
		super.init();
		// Loads the cached user; it can be null, which setHead and setValues handle.
		user = UserUtil.getUserFromLocal(this);
	}
	
	@Override
	public void findViews() {


        im_head = (FilletImageView) findViewById(R.id.im_head);

		layout_head = (ViewGroup) findViewById(R.id.layout_head);

		layout_tian_number = (ViewGroup) findViewById(R.id.layout_tian_number);
		
		txt_head_lable = (TextView) findViewById(R.id.txt_head_lable);

		txt_tian_number_lable = (TextView) findViewById(R.id.txt_tian_number_lable);

		txt_tian_number_value = (TextView) findViewById(R.id.txt_tian_number_value);

		layout_bind_phone = (ItemView) findViewById(R.id.layout_bind_phone);

		layout_nickname = (ItemView) findViewById(R.id.layout_nickname);
		
		layout_name = (ItemView) findViewById(R.id.layout_name);

		layout_sex = (ItemView) findViewById(R.id.layout_sex);

        layout_birthday = (ItemView) findViewById(R.id.layout_birthday);
		
		layout_delivery_address = (ItemView) findViewById(R.id.layout_delivery_address);
		
        layout_change_password = (ItemView) findViewById(R.id.layout_change_password);
        
        layout_cooperation_account = (ItemView) findViewById(R.id.layout_cooperation_account);
        // Hidden on start, so the empty click handler set for it in bindListener is never reached
        // by the user.
        layout_cooperation_account.setVisibility(View.GONE);
        
        account_manage_exit_btn = (TextView) findViewById(R.id.account_manage_exit_btn);
        
        layout_unbind_phone = (LinearLayout) findViewById(R.id.layout_unbind_phone);
        
        img_top_bind_left = (ImageView) findViewById(R.id.img_top_bind_left);
		
		layout_delivery_address.setVisibility(View.GONE);
		
	}
	
	@Override
	public void initViews() {
		
			// Sizes below go through getScale and getScaleSize720 so the layout follows the base
			// activity's screen scaling.
			layout_unbind_phone.setPadding(0,getScale(8), 0,getScale(8));
		    
		    setScaleItem(layout_head);
		    
		    setScaleItem(layout_tian_number);
		    
		    // Invite code hint is shown only when a parent invite code is present
		    String parentInviteCode = "";
            if (parentInviteCode != null && !parentInviteCode.equals("")) {
            	TextView bind_phone_tips = (TextView) layout_unbind_phone.findViewById(R.id.bind_phone_tips);
            	bind_phone_tips.setText(getResources().getString(R.string.agent_final_invite_code_hint));
            }
		    
		    RelativeLayout.LayoutParams im_headLp = new RelativeLayout.LayoutParams(
		    		getScale(90), getScale(90));
		    im_headLp.addRule(RelativeLayout.CENTER_VERTICAL);
		    im_headLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    im_head.setLayoutParams(im_headLp);
		    
		    // Radius of half the 90-unit size, which draws the avatar as a circle.
		    im_head.setRectAdius(getScale(45));
		    
		    
		    txt_head_lable.setTextSize(getScaleSize720(32));

		    txt_tian_number_lable.setTextSize(getScaleSize720(32));
		    
		    txt_tian_number_value.setTextSize(getScaleSize720(32));

		    setScaleItem(layout_bind_phone);
		    
		    setScaleItem(layout_nickname);

		    setScaleItem(layout_name);

		    setScaleItem(layout_sex);

		    setScaleItem(layout_birthday);
		    
		    setScaleItem(layout_delivery_address);
		    
		    setScaleItem(layout_change_password);
		    
		    setScaleItem(layout_cooperation_account);
		    
		    img_top_bind_left.setLayoutParams(new LinearLayout.LayoutParams(getScale(32), getScale(33)));
		    
		    // Exit button is 680 scaled units wide and centred, with 40 units of margin above and
		    // below.
		    LinearLayout.LayoutParams  verifyParams = new LinearLayout.LayoutParams(getScale(680), LinearLayout.LayoutParams.WRAP_CONTENT);
	        verifyParams.topMargin = getScale(40);
	        verifyParams.bottomMargin = getScale(40);
	        verifyParams.gravity = Gravity.CENTER_HORIZONTAL;
	        account_manage_exit_btn.setLayoutParams(verifyParams);
	        account_manage_exit_btn.setTextSize(getScaleSize720(35));
	}
	
	/**
	 * Called on create and after each stored-user change; it only fills values and sets no
	 * listeners.
	 */
	public void loadData() {
        setHead();
        setValues();
	}

	private void setHead() {
            // A null user, null icon or empty icon URL falls back to the bundled placeholder
            // drawable; otherwise FinalBitmap loads the URL into the view.
            if (user == null || user.getIcon() == null || user.getIcon().equals("")) {
            	im_head.setBackgroundResource(R.drawable.user_info_unload_logo);
            } else {
            	mFinalBitmap.display(im_head, user.getIcon());
            }
	}
	
	private void setValues() {
		if (user != null) {
			
			// The number comes from UserUtil, not from the User object, so it can show even if
			// fields on user are stale.
			String tianNumber = UserUtil.getTianhao();
			if (tianNumber != null && tianNumber.length() > 0) {
				txt_tian_number_value.setText(tianNumber);
			} else {
				txt_tian_number_value.setHint("");
			}
			
			String bindPhone = user.getMobile();
			// A non-empty mobile fills the row and hides the bind prompt; otherwise the prompt is
			// shown.
			if (bindPhone != null && bindPhone.length() > 0) {
				layout_bind_phone.setValue(bindPhone);
				layout_unbind_phone.setVisibility(View.GONE);
			} else {
				layout_unbind_phone.setVisibility(View.VISIBLE);
			}
			
			String nickname = user.getNickname();
			if (nickname != null && nickname.length() > 0) {
				layout_nickname.setValue(nickname);
			}
			
			String legalName = user.getLegalName();
			if (legalName != null && legalName.length() > 0) {
				layout_name.setValue(legalName);
			}
			
			// getGenderString can return null, for example when no gender is set, and then the row
			// keeps its current text.
			String sex = UserUtil.getGenderString(user.getGender());
			if (null != sex){
				layout_sex.setValue(sex);
			}

			if (Config.__DEBUG_3_5_8__) {
				Log.e(TAG, user.getBirthyear() + "-" + user.getBirthmonth() + "-" + user.getBirthday());
			}
			// Shown only when all three parts exist, joined without padding: year 1990, month 5,
			// day 3 gives "1990-5-3". The month is stored 1-based.
			if (user.getBirthyear() != null && user.getBirthmonth() != null
			    		&& user.getBirthday() != null) {
			    	String birthday = user.getBirthyear() + "-" + user.getBirthmonth() + "-"
			    			+ user.getBirthday();

					layout_birthday.setValue(birthday);
			 }
					
		} else {
			layout_unbind_phone.setVisibility(View.VISIBLE);
	
		}
	}

    /**
     * Opens the bind screen in replace mode with the currently bound number, for a user who
     * already has a phone.
     */
    public void OPenActivity(){
        Intent intent = new Intent(
                getApplicationContext(),
                PhoneNumsBindActivity.class);
		intent.putExtra("open_type", "replace_pn");
		intent.putExtra("phonenum",UserUtil.getBindMobile());
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
	public void bindListener() {
		// The prompt row always goes to the bind flow tagged as coming from this page, without
		// checking the bind flag.
		layout_unbind_phone.setOnClickListener(new OnPreventFastDoubleClickListener() {
			
			@Override
			public void onClick(View v) {
				super.onClick(v);
				Intent intent = new Intent(PersonalDataActivity.this, PhoneNumsBindActivity.class);
				intent.putExtra("keyBindType", "bindFromPersonData");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		
		layout_bind_phone.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@Override
			public void onClick(View v) {

				super.onClick(v);
                // Bound users go to the replace flow, unbound users to the plain bind flow; the
                // slide transition runs either way.
                if (UserUtil.getUserPhoneBindFlag(user)) {
                    OPenActivity();
                } else {
                    Intent intent = new Intent(PersonalDataActivity.this, PhoneNumsBindActivity.class);
                    intent.putExtra("keyBindType", "bindFromPersonData");
                    startActivity(intent);
                }
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

			}
		});
		
		layout_nickname.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@Override
			public void onClick(View v) {

				super.onClick(v);
				if (UserUtil.getUserPhoneBindFlag(user)) {
					toUpdateUserInfoPage(UPDATE_NICKNAME);
				} else {
					showUnbingPhoneDialog();
				}
			}
		});
		
		layout_name.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@Override
			public void onClick(View v) {

				super.onClick(v);
				if (UserUtil.getUserPhoneBindFlag(user)) {
					toUpdateUserInfoPage(UPDATE_NAME);
				} else {
					showUnbingPhoneDialog();
				}
			}
		});
		
		layout_sex.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (UserUtil.getUserPhoneBindFlag(user)) {
					updateGender = true;
					// -1 means no item preselected; otherwise the stored gender is used as the
					// list index, so stored 0 preselects female and stored 1 preselects male.
					int position = -1;
					if (user.getGender() != null) {
						position = user.getGender();
					}
					String female = getString(R.string.female);
					String male = getString(R.string.male);
					// Item order sets the stored value: tapping female saves 0 and tapping male
					// saves 1.
					final String[] sexes = new String[] { female, male };
					
					Context context = null;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						context = new ContextThemeWrapper(PersonalDataActivity.this, 3);
					}else{
						context = PersonalDataActivity.this;
					}
					new AlertDialog.Builder(context)
							.setIcon(0)
							.setTitle(getString(R.string.sex))
							.setSingleChoiceItems(sexes, position,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// u is the user field itself, so the new gender is in
											// memory before the server answers.
											User u = user;
											u.setGender(which);
											putToServer(u);
											dialog.dismiss(); 
										}
									}).show();

				} else {
					showUnbingPhoneDialog();
				}
			}
		});
		
		layout_birthday.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (UserUtil.getUserPhoneBindFlag(user)) {

					Calendar c = Calendar.getInstance();

					// Any missing part keeps today's value from Calendar.getInstance, so the
					// picker opens on a real date.
					if (user.getBirthyear() != null) {
						c.set(Calendar.YEAR, user.getBirthyear());
					}
					if (user.getBirthmonth() != null) {
						// Stored months are 1-based and Calendar months 0-based: stored 5 (May)
						// becomes Calendar.MONTH 4.
						c.set(Calendar.MONTH, user.getBirthmonth() - 1);
					}
					if (user.getBirthday() != null) {
						c.set(Calendar.DAY_OF_MONTH, user.getBirthday());
					}
					
					DatePickerDialog datePickerDialog = null;
					 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						 datePickerDialog = new MyDatePickerDialog (PersonalDataActivity.this, 
									3,
									onDateSetListener,
									c.get(Calendar.YEAR),
									c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
					 }else{
						 datePickerDialog = new MyDatePickerDialog (PersonalDataActivity.this, 
									onDateSetListener,
									c.get(Calendar.YEAR),
									c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
					 }
					 datePickerDialog.setTitle(getString(R.string.birthday));
					 datePickerDialog.show();
				} else {
					showUnbingPhoneDialog();
				}
            }
			
		});

		/*
		 * The delivery address item is hidden in findViews
		 */
		layout_delivery_address.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@Override
			public void onClick(View v) {

				super.onClick(v);
				if (UserUtil.getUserPhoneBindFlag(user)) {
					toUpdateUserInfoPage(UPDATE_DELIVERY_ADDRESS);
				} else {
					showUnbingPhoneDialog();
				}
			}
		});
		
		layout_change_password.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@Override
			public void onClick(View v) {

				super.onClick(v);
				if (UserUtil.getUserPhoneBindFlag(user)) {
					toUpdateUserInfoPage(UPDATE_PASSWORD);
				} else {
					showUnbingPhoneDialog();
				}
			}
		});

		layout_cooperation_account.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@Override
			public void onClick(View v) {

				super.onClick(v);
				
			}
		});
		
		// Opens the phone login screen; this activity is not finished and nothing is cleared here.
		account_manage_exit_btn.setOnClickListener(new OnPreventFastDoubleClickListener() {
			@Override
			public void onClick(View v) {

				super.onClick(v);

				Intent intent = new Intent(
						getApplicationContext(),
						PhoneNumsLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
		});
		
		// Must be assigned before the first touch, since dispatchTouchEvent calls it unchecked.
		mGestureDetector = Utils.getGDFlingLeftDoFinishPage(this);
		
		

	}

    /**
     * Time of the last accepted birthday submission in epoch millis; showUnbingPhoneDialog also
     * checks it but never updates it.
     */
    long  Clicktime=0;
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        	CheckShortestClickevent(year,monthOfYear,dayOfMonth);
        }
    };

    /**
     * Accepts a date at most once per 5000 ms. If one is accepted at t=0, a date set at t=3000 is
     * dropped and one at t=6000 is sent. The picker's 0-based month is stored 1-based, so 4
     * becomes 5.
     */
    public void  CheckShortestClickevent(int year, int monthOfYear,int dayOfMonth){
    	long curClicktime=System.currentTimeMillis();
    	if(curClicktime-Clicktime>5*1000){
            Clicktime=System.currentTimeMillis();
            User u = user;
            u.setBirthyear(year);
            u.setBirthmonth(monthOfYear + 1);
            u.setBirthday(dayOfMonth);
            putToServer(u);
            }
        }

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every touch first, then normal dispatch continues, so the
		// views still get all events.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Sends the whole user as built by AnyscParamsUtils.pramsModifyAccount. The loading dialog
	 * opens before queueing and closes in either callback. Only a reply whose result is "000"
	 * saves u locally. Invalid JSON shows no message. A JSONException shows a failure toast
	 * through the Handler.
	 */
	private void putToServer(final User u) {
		if(httpJsonService != null) {
			AnyscHttpLoadingShow.showLoadingDialog(this ,getString(R.string.loading_tips));
			singleThreadExecutor.execute(new Runnable() {
				@Override
				public void run() {
					httpJsonService.getNetworkJsonData(PersonalDataActivity.this, "/account/info/modify",
							RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
								@Override
								public void onSuccess(String jsondata) {
									AnyscHttpLoadingShow.dismissLoadingDialog();
									if (GsonUtils.isGoodJson(jsondata)) {
										try {
											JSONObject jsonObject = new JSONObject(jsondata);
											if (jsonObject.has("result") && jsonObject.getString("result").equals("000")) {
												UserUtil.setUserToLocal(u);
											}
											// Runs for any reply that parses as JSON object text,
											// even without result "000", so the community gender
											// push can follow a rejected change.
											if( updateGender) {
												updateGender = false;
												handler.sendEmptyMessage(UPDATE_COMMUNITY_USER);
											}
										} catch (JSONException e) {
											handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE, getString(R.string.change_faile)));
										}
									}
								}

								@Override
								public void onFailure(String error) {
									AnyscHttpLoadingShow.dismissLoadingDialog();
									handler.sendMessage(handler.obtainMessage(WHAT_RESPONSE, getString(R.string.change_faile_please_check_network)));
								}

								@Override
								public JSONObject onCreate() {
									return AnyscParamsUtils.pramsModifyAccount(u);
								}
							});
				}
			});
		}
	}
	
	ServiceConnection connection = new ServiceConnection() {
		


		@Override
			public void onServiceDisconnected(ComponentName name) {
			
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Stores the service from its binder; the cast needs the bound service to return
			// HttpJsonServiceBind.
			httpJsonService = ((HttpJsonService.HttpJsonServiceBind) service).getService();
		}
	};




	
	/**
	 * Nothing is shown within 5 seconds of an accepted birthday submission, since it shares
	 * Clicktime with CheckShortestClickevent.
	 */
	private void showUnbingPhoneDialog(){
        long  curClicktime=System.currentTimeMillis();
		if(curClicktime-Clicktime>5*1000){

			showDialog = mUtils.showAlert(PersonalDataActivity.this, R.string.bind_phone,
					getString(R.string.you_have_unbind_mobile),R.string.Alert_conf_btn,
					R.string.cancle, new View.OnClickListener() {

				@Override
					public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialog_button_one:

						// 判断用户是否已经注册
						UserUtil.getTianhaoIfNoRegister(PersonalDataActivity.this, new ResponseListener() {
							@Override
							public void onSuccess(String tianhao) {
								startActivity(new Intent(PersonalDataActivity.this,PhoneNumsBindActivity.class));
								overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
								showDialog.dismiss();
							}

							@Override
							public void onFailure(String error) {
								 startActivity(new Intent(PersonalDataActivity.this,PhoneNumsBindActivity.class));
								overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
								showDialog.dismiss();
							}
						});

						break;
					// The cancel button and any other id simply close the dialog.
					case R.id.dialog_button_two:
						showDialog.dismiss();
						break;
					case R.id.dialog_button_three:
						showDialog.dismiss();
						break;
					default:
						showDialog.dismiss();
						break;
					}
				}
			});
		}
	}
	
	/**
	 * A null type leaves out the userInfoType extra; the user is always attached under "user" for
	 * the target screen to read.
	 */
	private void toUpdateUserInfoPage(String userInfoType) {
		Intent intent = new Intent(this, UpdateUserInfoActivity.class);
		if (userInfoType != null) {
			intent.putExtra("userInfoType", userInfoType);
		}
		intent.putExtra("user", user);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	
	/**
	 * Applies the scaled row height and horizontal padding to an item row.
	 */
    private void setScaleItem(ViewGroup itemView){
    	// Builds LinearLayout params, so each row is expected to sit in a LinearLayout; the height
    	// is 120 scaled units with 20 units of side padding.
    	itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale(120)));
	    itemView.setPadding(getScale(20), 0,getScale(20), 0);
    }

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		super.onSharedPreferenceChanged(sharedPreferences, key);
		// Only the stored user object triggers a reload; the user is read again from storage
		// before the rows are filled.
		if(key.equals("sp_key_obj_user")){
			user=UserUtil.getUserFromLocal(this);
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        ActivityManageFinish.getInstance(this).removeActivity(this);
		try {
			// unbindService throws IllegalArgumentException when the connection is not registered;
			// the exception is caught and ignored so teardown carries on.
			unbindService(connection);
		} catch (Exception e) {

		}
	}
	
	
	
	

}
