/*
 * Settings screen for the logged-in user: avatar, nickname, gender, a push switch, logout and
 * re-login. The CommunityUser passed in the extra "user" is the object being edited. The name and
 * gender shown come from the login user stored in CommunityDataDao. A gender change goes through
 * these steps: dialog, then commitSex (server), then updateUserInfo (local store, up to two
 * tries), then handler message 0, which refreshes the screen and broadcasts the change. onResume
 * refreshes the screen every time the activity comes back into view.
 */
package com.callevel.community.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.callevel.community.base.TopBaseActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.imp.UpdateUserCallBack;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;

/**
 * 设置界面
 * 
 */
public class MySettingActivity extends TopBaseActivity {

	/**
	 * Read from the intent. updateShowView and checkSex dereference it without a null check.
	 */
	private CommunityUser user;

	private CommunityAPI communityAPI;
	private FilletImageView setting_icon;
	private TextView setting_nickname;
	private TextView setting_gender;
	private Button btn_loginout;
	private View childView;
	private CommunityUser loginUser;
	private CommunityDataImp communityDataImp;
	private RelativeLayout setting_icon_rl;
	private RelativeLayout setting_nickname_rl;
	private RelativeLayout setting_gender_rl;
	private RelativeLayout setting_message_rl;
	private RelativeLayout setting_login_rl;
	/**
	 * Assigned in checkSex, and also used for the toasts in updateUserInfo, which is reached only
	 * after checkSex has run.
	 */
	private ContextThemeWrapper context;
	private ImageView message_rl_right;
	private TextView icon_rl_left;
	private TextView nickname_rl_left;
	private TextView gender_rl_left;
	private TextView message_rl_left;
	private TextView login_rl_left;
	private PhoneScreenImp phoneScreenImp;
	private UILImageLoader uilImageLoader;
	/**
	 * Counts local-store write attempts. It is reset to 0 on each successful server update and
	 * capped at 2.
	 */
	private int commitCount = 0;
	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity. The
	 * message codes are: 0 means the update succeeded (refresh and broadcast), 1 means toggle
	 * push, and 2 means the retries ran out (refresh only).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 更新用户信息
				updateShowView();
				// Sends the action "com.evvalio.unlock.community.update_userinfo_suc" after the
				// local store has been updated.
				sendBroadcast(new Intent(
						"com.evvalio.unlock.community.update_userinfo_suc"));
				break;
			case 1:// 关闭/打开push
				// Reads the current push state, flips it, then sets the icon to match the new
				// state.
				if (communityAPI.isOpenPush()) {
					//已经打开，所以现在关闭它
					communityAPI.closePush();
					message_rl_right.setBackgroundResource(R.drawable.comm_icon_bt_off);
				} else {
					communityAPI.openPush();
					message_rl_right.setBackgroundResource(R.drawable.comm_icon_bt_on);
				}
				break;
			case 2:// 更新性别失败次数达到上限，更新界面
				updateShowView();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are set before super.onCreate so that initView can use phoneScreenImp if the base
		// class calls it from there.
		communityDataImp = new CommunityDataDao(this);
		communityAPI = CommunityAPI.getInstance(this);
		phoneScreenImp = communityAPI.getPhoneScreenImp();
		if (getIntent() != null) {
			user = (CommunityUser) getIntent().getSerializableExtra("user");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public String setTopTitle() {
		return "设置";
	}

	@Override
	public View setChildView(LayoutInflater layoutInflater) {
		childView = layoutInflater.inflate(R.layout.community_setting_layout,
				null);
		return childView;
	}

	@Override
	public void initView() {
		uilImageLoader = new UILImageLoader(this);
		setting_icon_rl = (RelativeLayout) childView
				.findViewById(R.id.setting_icon_rl);
		setting_nickname_rl = (RelativeLayout) childView
				.findViewById(R.id.setting_nickname_rl);
		setting_gender_rl = (RelativeLayout) childView
				.findViewById(R.id.setting_gender_rl);
		setting_message_rl = (RelativeLayout) childView
				.findViewById(R.id.setting_message_rl);
		setting_login_rl = (RelativeLayout) childView
				.findViewById(R.id.setting_login_rl);
		setting_icon = (FilletImageView) childView
				.findViewById(R.id.setting_icon);
		
		
		setting_nickname = (TextView) childView
				.findViewById(R.id.setting_nickname);
		message_rl_right = (ImageView) childView
				.findViewById(R.id.message_rl_right);
		setting_gender = (TextView) childView
				.findViewById(R.id.setting_gender);
		btn_loginout = (Button) childView.findViewById(R.id.setting_bottom_btn);
		
		//初始化各text字体
		icon_rl_left = (TextView)childView.findViewById(R.id.icon_rl_left);
		nickname_rl_left = (TextView)childView.findViewById(R.id.nickname_rl_left);
		gender_rl_left = (TextView)childView.findViewById(R.id.gender_rl_left);
		message_rl_left = (TextView)childView.findViewById(R.id.message_rl_left);
		login_rl_left = (TextView)childView.findViewById(R.id.login_rl_left);
		
		// The row labels use the normal text size from PhoneScreenImp, and the logout button uses
		// the big one.
		icon_rl_left.setTextSize(phoneScreenImp.getNormalTextSize());
		nickname_rl_left.setTextSize(phoneScreenImp.getNormalTextSize());
		gender_rl_left.setTextSize(phoneScreenImp.getNormalTextSize());
		message_rl_left.setTextSize(phoneScreenImp.getNormalTextSize());
		login_rl_left.setTextSize(phoneScreenImp.getNormalTextSize());
		setting_nickname.setTextSize(phoneScreenImp.getNormalTextSize());
		setting_gender.setTextSize(phoneScreenImp.getNormalTextSize());
		btn_loginout.setTextSize(phoneScreenImp.getBigTextSize());
		
		setting_icon.setRectAdius(20.0F);
		// The push row is hidden, so its click listener has no visible target.
		setting_message_rl.setVisibility(View.GONE);
		bindListen();
	}

	/**
	 * The avatar URL comes from the intent user, while the name and gender come from the stored
	 * login user. The name is copied into the intent user as well. Gender 0 shows 女 (female); any
	 * other value shows 男 (male).
	 */
	private void updateShowView() {
		loginUser = communityDataImp.getLoginUser();
		//更新是否开启推送
		if(communityAPI.isOpenPush()){
			message_rl_right.setBackgroundResource(R.drawable.comm_icon_bt_on);
		}else{
			message_rl_right.setBackgroundResource(R.drawable.comm_icon_bt_off);
		}
		
		// 更新头像url
		uilImageLoader.displayImage(
				user.getIconUrl(), setting_icon);

		// 更新名字
		user.setName(loginUser.getName());
		setting_nickname.setText(loginUser.getName());
		// 更新性别
		int gender = loginUser.getGender();
		if (gender == 0) {
			setting_gender.setText("女");
		} else {
			setting_gender.setText("男");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the login user is read again on every resume, a name changed in
		// UpdateUserInfoActivity appears when this screen returns.
		updateShowView();
	}

	private void bindListen() {
		btn_loginout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				communityAPI.loginOut();
			}
		});

		// Tapping the avatar row does nothing.
		setting_icon_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		setting_nickname_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MySettingActivity.this,
						UpdateUserInfoActivity.class));
				CommunityAPI.startActivityAnim(MySettingActivity.this);
			}
		});
		setting_gender_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkSex();
			}
		});
		setting_message_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
			}
		});
		setting_login_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//重新登录sdk
				communityAPI.Init();
			}
		});
	}

	// 对话框
	private void checkSex() {
		// When there is no gender, the dialog preselects index 0 (女). The indices 0 = 女 and 1 = 男
		// match updateShowView.
		int checkItem = 0;
		if (user.getGender() != null) {
			checkItem = user.getGender();
		}
		final int finalCheckItem = checkItem;
		String woman = "女";
		String man = "男";
		String[] sexs = { woman, man };
		if (Build.VERSION.SDK_INT >= 11) {
			context = new ContextThemeWrapper(MySettingActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			context = MySettingActivity.this;
		}
		new AlertDialog.Builder(context)
				.setIcon(0)
				.setTitle("性别")
				.setSingleChoiceItems(sexs, checkItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// With no stored gender, any choice is committed, including 0.
								// Otherwise only a change is committed: for example, stored 1 and
								// chosen 1 does nothing, while chosen 0 commits.
								if (user.getGender() == null) {
									//如果原来没有性别,则直接提交gender
									commitSex(which);
								} else {
									//如果有旧的数据，且有作出修改，则提交gender
									if(which != finalCheckItem){
										commitSex(which);
									}
								}
								dialog.dismiss();
							}
						}).show();
	}

	private void commitSex(final int gender) {
		// The in-memory user gets the new gender before the server answers, and it is not reverted
		// if the request fails.
		user.setGender(gender);
		CommunityAPI.getUserInfoImp().updateUserInfo(this, null, gender,
				new UpdateUserCallBack() {

					@Override
					public void onSuccess(CommunityUser user) {
						//更新database，重新计算重试次数
						commitCount = 0;
						// Resetting the counter first gives each server success a fresh two tries
						// at the local write.
						updateUserInfo();
					}

					@Override
					public void onFailed(String msg) {
						// 更新性别失败
						Toast.makeText(MySettingActivity.this,
								"修改性别失败，请重试", Toast.LENGTH_SHORT).show();
					}

				});

	}
	
	/**
	 * 当服务器更新信息成功，把修改后的信息更新到database
	 */
	private void updateUserInfo(){
		//当更新数量小于2次时，允许更新，否则不允许再更新
		if(commitCount < 2){
			// Trace: attempt one runs with count 0→1; on failure, attempt two runs with count 1→2;
			// on a second failure, count 2 fails the check, so the error toast is shown and
			// message 2 is sent.
			commitCount ++;
			communityDataImp.updateUserInfo(user, new CallBack<CommunityUser>() {
					@Override
					public void onSuccess(String nextPage,CommunityUser obj) {
						// The refresh is posted to the handler, so updateShowView runs on the
						// handler's thread instead of the callback's.
						handler.sendEmptyMessage(0);
						Toast.makeText(context, "更新性别成功",
								Toast.LENGTH_SHORT).show();
					}
	
					@Override
					public void onFailed(String msg) {
						//更新失败，则再次更新
						updateUserInfo();
					}
				});
			}else{
				//更新次数超出阈值，不允许再更新
				Toast.makeText(context, "更新性别失败",
						Toast.LENGTH_SHORT).show();
				// The refresh shows the stored value, which still holds the old gender, even
				// though the in-memory user holds the new one.
				handler.sendEmptyMessage(2);
			}
	}

	@Override
	public void onBackPressed() {
		// The community exit animation runs after finishing, as on the other community screens.
		super.onBackPressed();
		finish();
		CommunityAPI.finishActivityAnim(this);
	}
}
