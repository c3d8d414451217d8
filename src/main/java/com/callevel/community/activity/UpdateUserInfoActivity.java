/*
 * Lets the logged-in user change their nickname. The screen shows the current name in an edit
 * field, and the commit button checks the name and saves it in two steps. The data layer first
 * updates the stored user object. Only when that succeeds is the user-info service called with the
 * new name, and only its success closes the screen, plays the exit animation and sends a
 * broadcast. A failure at either step shows a toast and leaves the screen open.
 */
package com.callevel.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.callevel.community.base.TopBaseActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.imp.UpdateUserCallBack;
import com.callevel.community.obj.CommunityUser;

public class UpdateUserInfoActivity extends TopBaseActivity {

	private EditText update_edt;
	private Button update_commite;

	private View childView;
	private String nickName;

	private CommunityAPI communityAPI;
	private CommunityDataImp communityDataImp;
	private boolean canCommit = true;
	private CommunityUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are assigned before super.onCreate, so they are already set if the base class
		// calls setChildView or initView from its own onCreate; initView reads user.
		communityDataImp = new CommunityDataDao(this);
		communityAPI = CommunityAPI.getInstance(this);
		user = communityDataImp.getLoginUser();
		super.onCreate(savedInstanceState);
	}

	@Override
	public String setTopTitle() {
		return "昵称";
	}


	@Override
	public View setChildView(LayoutInflater inflater) {
		childView = inflater.inflate(
				R.layout.community_update_nick_layout, null);
		return childView;
	}

	@Override
	public void initView() {
		update_edt = (EditText) childView.findViewById(R.id.update_edt);
		update_edt.setText(user.getName());
		update_commite = (Button) childView.findViewById(R.id.update_commite);
		update_edt.setTextSize(getPhoneScreenUtil().getNormalTextSize());
		update_commite.setTextSize(getPhoneScreenUtil().getNormalTextSize());
		update_commite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	private void commit() {
		nickName = update_edt.getText().toString();
		// Only the empty string is refused; a name made of spaces is sent as it is.
		if (nickName != null && !nickName.equals("")) {
			// The name is written onto the user object first because that object is what the first
			// save step sends.
			user.setName(nickName);
			updateUserInfo();
		} else{
			Toast.makeText(UpdateUserInfoActivity.this,
					"不能提交空的昵称", Toast.LENGTH_SHORT).show();
		}
	}

	private void updateUserInfo() {
		communityDataImp.updateUserInfo(user, new CallBack<CommunityUser>() {

			@Override
			public void onSuccess(String nextPage, CommunityUser t) {
				// Second step, run only after the first save succeeds; it receives the string read
				// at commit time rather than the user object.
				CommunityAPI.getUserInfoImp().updateUserInfo(
						UpdateUserInfoActivity.this, nickName, -1,
						new UpdateUserCallBack() {

							@Override
							public void onSuccess(final CommunityUser communityUser) {
								UpdateUserInfoActivity.this.finish();
								CommunityAPI
										.finishActivityAnim(UpdateUserInfoActivity.this);
								// Sent after finish so that receivers elsewhere learn the nickname
								// changed.
								sendBroadcast(new Intent(
										"com.evvalio.unlock.community.update_userinfo_suc"));
							}

							@Override
							public void onFailed(String error) {
								// A failure in the second step shows a toast and the screen stays
								// open so the user can retry.
								if (CommunityAPI.isDebugModel()) {
									Log.e("UpdateUserInfo", "error : " + error);
								}
								Toast.makeText(UpdateUserInfoActivity.this,
										"昵称更改失败，请重试!", Toast.LENGTH_SHORT).show();
							}
						});
			}

			@Override
			public void onFailed(String error) {
				if (CommunityAPI.isDebugModel()) {
					Log.e("UpdateUserInfo", "error : " + error);
				}
				// server error code for a nickname that is already taken
				if (error.equals("10013")) {
					Toast.makeText(UpdateUserInfoActivity.this,
							"该昵称已被占用，请更换昵称！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UpdateUserInfoActivity.this,
							"昵称更改失败，请重试!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Closing by back runs the same exit animation as a successful save.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		CommunityAPI.finishActivityAnim(this);
	}

}
