/*
 * Implements the community library's third-party login hook by starting CommLoginActivity with
 * CommunityAPI's start animation.
 */
package com.evvalio.unlock.model.community;

import android.app.Activity;
import android.content.Intent;

import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.ThirdLoginConfigImp;

public class CommThirdLogin implements ThirdLoginConfigImp{

	@Override
	public void OpenThirdLogin(Activity activity) {
		activity.startActivity(new Intent(activity, CommLoginActivity.class));
		CommunityAPI.startActivityAnim(activity);
	}
}
