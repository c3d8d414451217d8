/*
 * Runs two share toggle buttons for SinaWeibo and QZone through ShareSDK. Each ImageView's tag
 * holds "select" or "normal", and its background shows the matching "_b" or "_n" artwork. The
 * constructor registers a broadcast receiver, binds the views, fetches the platforms, paints the
 * first state from stored authorization and then attaches listeners. Tapping a button that is not
 * authorized starts showUser with this object as listener. The SDK callbacks are reposted through
 * UIHandler to handleMessage, which fixes the toggle and commits the user profile. ShareTo later
 * posts shareText and CurrShowImgPath to every toggle that is selected and still authorized.
 */
package com.evvalio.unlock.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.UserData;
import com.obvelia.common.utils.PhoneUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class ShowShare implements Handler.Callback, View.OnClickListener,
		View.OnTouchListener, PlatformActionListener {

	/**
	 * Three buttons are looked up and given listeners, but onClick and onTouch only react to the
	 * QZone and SinaWeibo ids.
	 */
	private ImageView img_qq_kongjian;
	private ImageView img_qq_weibo;
	private ImageView img_sina_weibo;

	private Context context;
	private View view;
	/**
	 * Both are filled through the setters and read by ShareTo; if a setter was never called,
	 * ShareTo passes null to the share params.
	 */
	private String shareText;
	private String CurrShowImgPath;

	private static final String TAG = ShowShare.class.getSimpleName();
	
	/**
	 * Both stay null until InitPlatForm runs, and every later method dereferences them, so the
	 * constructor calls it before InitPlatformView.
	 */
	private Platform platSina,platTencentQQ;
	/**
	 * ShareTo appends one name per platform it shares to, so sharing to both once yields
	 * "tencentqq,sinaweibo".
	 */
	private StringBuffer StringPlatform;
	/**
	 * Built by onComplete from the profile map, then handed to UserUtil.commitUserInfo in
	 * handleMessage; it may still be null if no profile arrived.
	 */
	private UserData mUserData;
	public static final String ACTION_BC_REFRESH = "action.bc.refresh";
	private Received_BR receivedUser = new Received_BR();
	/**
	 * Tracks whether receivedUser is registered, so register and unregister can each be called
	 * again without double registration, or an unregisterReceiver call that Android would reject.
	 */
	private boolean registerReceiver = false;
	/**
	 * Holds "kongjian", "sina" or "" for the button clicked last; Received_BR refreshes only that
	 * button.
	 */
	private String CurrClick = "";
	private PhoneUtils mPhoneUtils;
	/**
	 * The call order matters: register is independent, but InitPlatformView needs both the views
	 * from findViewById and the platforms from InitPlatForm, and HandleBtnEvent needs the views.
	 */
	public ShowShare(Context context, View view) {
		this.context = context;
		this.view = view;
		mPhoneUtils = TTApplication.getPhoneUtils();
		StringPlatform = new StringBuffer();
		register();
		findViewById(view);
		InitPlatForm();
		InitPlatformView();
		HandleBtnEvent();
	}

	public void InitPlatForm() {
		// initSDK is called before getPlatform so the SDK is set up when the two platform objects
		// are requested.
		ShareSDK.initSDK(context);
		platSina = ShareSDK.getPlatform("SinaWeibo");
		platTencentQQ = ShareSDK.getPlatform("QZone");
	}

	public void HandleBtnEvent() {
		img_qq_kongjian.setOnClickListener(this);
		img_qq_weibo.setOnClickListener(this);
		img_sina_weibo.setOnClickListener(this);

		img_qq_kongjian.setOnTouchListener(this);
		img_qq_weibo.setOnTouchListener(this);
		img_sina_weibo.setOnTouchListener(this);
	}

	public void findViewById(View view) {
		img_qq_kongjian = (ImageView) view.findViewById(R.id.img_qq_kongjian);
		img_qq_weibo = (ImageView) view.findViewById(R.id.img_qq_weibo);
		img_sina_weibo = (ImageView) view.findViewById(R.id.img_sina_weibo);
	}

	/**
	 * A button starts as "select" only when its platform isValid and the stored user id is
	 * non-empty; every other case gives "normal". Setting a tag here is required because onTouch
	 * and ShareTo call getTag().equals and would throw on a null tag.
	 */
	public void InitPlatformView() {
		if(platTencentQQ.isValid()){
			String userId = platTencentQQ.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				// The drawable is built by PhoneUtils.getNewDrawable, using getWScale(480) for
				// both dimensions; the same call is repeated for every artwork swap below.
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_b, mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("select");
			}else{
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("normal");
			}
		}else{
			img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
			img_qq_kongjian.setTag("normal");
		}

		if(platSina.isValid()){
			String userId = platSina.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_b, mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("select");
			}else{
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("normal");
			}
		}else{
			img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
			img_sina_weibo.setTag("normal");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_qq_kongjian:
			CurrClick = "kongjian";
			// An already authorized platform breaks out at once and starts no login; for that
			// button, only the toggle made by onTouch changes.
			if (platTencentQQ.isValid()) {
				String userIdkongjkian = platTencentQQ.getDb().getUserId();
				if (!TextUtils.isEmpty(userIdkongjkian))
					break;
			}
			// Routing the outcome to this object sends the result of showUser to onComplete,
			// onError or onCancel, and from there to handleMessage.
			platTencentQQ.setPlatformActionListener(this);
			platTencentQQ.showUser(null);
			break;

		case R.id.img_sina_weibo:
			CurrClick = "sina";
			if (platSina.isValid()) {
				String userId = platSina.getDb().getUserId();
				if (!TextUtils.isEmpty(userId))
					break;
			}
			platSina.setPlatformActionListener(this);
			platSina.showUser(null);
			break;
		}
	}
	
	
	/**
	 * Shares to each platform independently; a platform is skipped unless its toggle reads
	 * "select" and it still has a stored user id.
	 */
	public void ShareTo(){

		if(platTencentQQ.isValid()&&img_qq_kongjian.getTag().equals("select")){
			String userIdkongjkian = platTencentQQ.getDb().getUserId();
			if (!TextUtils.isEmpty(userIdkongjkian))
			{
				StringPlatform.append("tencentqq,");
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(context.getString(R.string.app_name));
				// The invite link fills the share_url_invite format with the value of
				// UserUtil.getTianhao().
				sp.setTitleUrl(String.format(context.getString(R.string.share_url_invite),UserUtil.getTianhao()));
				sp.setText(shareText);
				sp.setImageUrl(CurrShowImgPath);
				// This fresh listener replaces this object, so share results only log, and never
				// reach handleMessage, which would reset toggles or recommit the user.
				platTencentQQ.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						if(Config.__DEBUG_3_5_0__)
							Log.e(TAG, "腾讯空间分享失败！！！");
					}
					
					@Override
					public void onComplete(Platform arg0, int arg1,HashMap<String, Object> arg2) {
						if(Config.__DEBUG_3_5_0__)
							Log.e(TAG, "腾讯空间分享成功！！！");
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						if(Config.__DEBUG_3_5_0__)
							Log.e(TAG, "腾讯空间分享取消！！！");
					}
				});
				platTencentQQ.share(sp);
			}
		}

		if (platSina.isValid()&&img_sina_weibo.getTag().equals("select")) {
			String userId = platSina.getDb().getUserId();
			if (!TextUtils.isEmpty(userId))
			{
				StringPlatform.append("sinaweibo");
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(context.getString(R.string.app_name));
				// SinaWeibo gets no title URL, so the link goes into the text: with app name A,
				// text T and link U, the result is "#A#TU @AV".
				sp.setText("#" + context.getString(R.string.app_name) + "#" + shareText + String.format(context.getString(R.string.share_url_invite),UserUtil.getTianhao()) + " @"
						+ context.getString(R.string.app_name) + "V");
				sp.setImageUrl(CurrShowImgPath);
				platSina.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						if(Config.__DEBUG_3_5_0__)
							Log.e(TAG, "新浪微博分享失败！！！");
					}
					
					@Override
					public void onComplete(Platform arg0, int arg1,HashMap<String, Object> arg2) {
						if(Config.__DEBUG_3_5_0__)
							Log.e(TAG, "新浪微博分享成功！！！");
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						if(Config.__DEBUG_3_5_0__)
							Log.e(TAG, "新浪微博分享取消！！！");
					}
				});
				platSina.share(sp);
			}
		}
	}

	/**
	 * On ACTION_DOWN the tag and artwork flip between "normal" and "select". Returning false lets
	 * the gesture carry on, so onClick still fires on release. Pressing an unauthorized button
	 * therefore shows "select" at once, and handleMessage later settles it after the login
	 * attempt.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.img_qq_kongjian:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (img_qq_kongjian.getTag().equals("normal")) {
					img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_b, mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
					img_qq_kongjian.setTag("select");
				} else {
					img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
					img_qq_kongjian.setTag("normal");
				}
				break;
			}
			break;
		case R.id.img_sina_weibo:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (img_sina_weibo.getTag().equals("normal")) {
					img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_b, mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
					img_sina_weibo.setTag("select");
				} else {
					img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
					img_sina_weibo.setTag("normal");
				}
				break;
			}
			break;
		}
		return false;
	}

	/**
	 * arg1 carries the code set by the callbacks: 1 from onComplete, 2 from onError, 3 from
	 * onCancel. The platform name is lower-cased before matching, so "QZone" matches "qzone".
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		switch (msg.arg1) {
		/** 成功 **/
		case 1: {
			Toast.makeText(context, context.getString(R.string.authori_success), Toast.LENGTH_SHORT).show();
			if(plat.getName().toLowerCase().equals("qzone")){
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_b, mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("select");
			}else if(plat.getName().toLowerCase().equals("sinaweibo")){
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_b, mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("select");
			}
			// Commits whatever mUserData holds at this point; if onComplete got a null map, this
			// is the previous value or null.
			UserUtil.commitUserInfo(context, mUserData,plat,null);
		}
			break;
		/** 失败 **/
		case 2: {
			Toast.makeText(context, context.getString(R.string.authori_fail), Toast.LENGTH_SHORT).show();
			if(plat.getName().toLowerCase().equals("qzone")){
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("normal");
			}else if(plat.getName().toLowerCase().equals("sinaweibo")){
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("normal");
			}
		}
			break;
		/** 取消 **/
		case 3: {
			Toast.makeText(context, context.getString(R.string.authori_cancel), Toast.LENGTH_SHORT).show();
			if(plat.getName().toLowerCase().equals("qzone")){
				img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_qq_kongjian.setTag("normal");
			}else if(plat.getName().toLowerCase().equals("sinaweibo")){
				img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
				img_sina_weibo.setTag("normal");
			}
		}
			break;
		}
		return false;
	}

	/**
	 * The SDK may call this off the UI thread, so the views are not touched here; the message goes
	 * through UIHandler to handleMessage instead.
	 */
	@Override
	public void onComplete(Platform plat, int action,HashMap<String, Object> res) {
		if (res != null) {
			Set<String> setKeys = res.keySet();
			String[] keys = new String[setKeys.size()];
			// toArray fills and returns the presized array, so keys and keys1 are the same array;
			// sorting fixes the order in which HandleDiffPlatLoginInfo visits the keys.
			String[] keys1 = setKeys.toArray(keys);
			Arrays.sort(keys1);
			mUserData = HandleDiffPlatLoginInfo(plat, res, keys1);
		}
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Maps one platform's profile map onto a new UserData, choosing the branch by exact platform
	 * name, unlike the lower-cased match in handleMessage. Keys a branch does not know are
	 * ignored, and an unknown platform yields an empty UserData. Every matched key must map to a
	 * non-null value, since toString is called on it.
	 */
	public UserData HandleDiffPlatLoginInfo(Platform plat,HashMap<String, Object> res, String[] keys) {
		UserData usedata = new UserData();
		String key = null;
		Object value = null;
		for (int index = 0; index < keys.length; index++) {
			value = new Object();
			key = keys[index];
			value = res.get(key);
			if (plat.getName().equals("SinaWeibo")) { // 新浪
				if (key.equals("id")) {
					usedata.setUserId(value.toString()); // id
				} else if (key.equals("location")) {
					usedata.setAvatarLocation(value.toString()); // place
				} else if (key.equals("name")) {
					usedata.setAvatarName(value.toString()); // ID
				} else if (key.equals("description")) {
					usedata.setAvatarDesc(value.toString()); // des
				} else if (key.equals("avatar_hd")) {
					usedata.setAvatarShowImageUrl(value.toString()); // image
				} else if (key.equals("gender")) {
					usedata.setAvatarSex(value.toString()); // sex
				}
				// Set on every loop pass with the same value, so any non-empty map marks the login
				// type.
				usedata.setCurrLoginType("sinaweibo");
			} else if (plat.getName().equals("TencentWeibo")) { // 腾讯微博(未启用)
				if (key.equals("location")) {
					usedata.setAvatarLocation(value.toString()); // place
				} else if (key.equals("name")) {
					// The user id comes from the platform's stored database, not from the response
					// map.
					usedata.setUserId(plat.getDb().getUserId());
					usedata.setAvatarName(value.toString()); // ID
				} else if (key.equals("nick")) {
					usedata.setRealName(value.toString()); // nick
				} else if (key.equals("sex")) {
					usedata.setAvatarSex(value.toString()); // sex
				} else if (key.equals("introduction")) {
					usedata.setAvatarDesc(value.toString()); // des
				} else if (key.equals("head")) {
					usedata.setAvatarShowImageUrl(value.toString()); // image
				}
				usedata.setCurrLoginType("tencentweibo");
			} else if (plat.getName().equals("QZone")) { // qzone
				if (key.equals("province")) {
					// Needs a "city" entry as well; province "A" and city "B" give the location "A
					// B".
					usedata.setAvatarLocation(value.toString() + " "
							+ res.get("city").toString()); // place
				} else if (key.equals("nickname")) {
					usedata.setUserId(plat.getDb().getUserId());
					usedata.setAvatarName(value.toString()); // ID
					// QZone supplies no description here, so the have_no_msg string is used
					// whether or not an "introduction" key exists.
					usedata.setAvatarDesc(context.getString(R.string.have_no_msg));
				} else if (key.equals("nick")) {
					usedata.setRealName(""); // nick
				} else if (key.equals("gender")) {
					usedata.setAvatarSex(value.toString()); // sex
				} else if (key.equals("introduction")) {
					usedata.setAvatarDesc(context.getString(R.string.have_no_msg)); // des
				} else if (key.equals("figureurl_2")) {
					usedata.setAvatarShowImageUrl(value.toString()); // image
				}
				usedata.setCurrLoginType("tencentqq");
			}
		}
		return usedata;
	}
	
	
	/**
	 * Called by the constructor; the owner must call unregister before the context goes away to
	 * release receivedUser.
	 */
	public void register(){

		if (!registerReceiver) {
			IntentFilter user_activity_intentfilter = new IntentFilter();
			user_activity_intentfilter.addAction(ShowShare.ACTION_BC_REFRESH);
			context.registerReceiver(receivedUser,user_activity_intentfilter);
			registerReceiver = true;
		}
	
	}
	
	public void unregister(){

		if (registerReceiver) {
			context.unregisterReceiver(receivedUser);
			registerReceiver = false;
		}
	
	}
	
	
	/**
	 * On ACTION_BC_REFRESH, re-derives the button named by CurrClick using the same isValid and
	 * user-id rule as InitPlatformView; when CurrClick is "" nothing changes.
	 */
	class Received_BR extends BroadcastReceiver { // 刷新授权状态
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ShowShare.ACTION_BC_REFRESH)) {
				if(CurrClick.equals("sina")){
					if(platSina.isValid()){
						String userId = platSina.getDb().getUserId();
						if (!TextUtils.isEmpty(userId)) {
							img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_b, mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
							img_sina_weibo.setTag("select");
						}else{
							img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
							img_sina_weibo.setTag("normal");
						}
					}else{
						img_sina_weibo.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_sina_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
						img_sina_weibo.setTag("normal");
					}
				}else if(CurrClick.equals("kongjian")){
					if(platTencentQQ.isValid()){
						String userId = platTencentQQ.getDb().getUserId();
						if (!TextUtils.isEmpty(userId)) {
							img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_b, mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
							img_qq_kongjian.setTag("select");
						}else{
							img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
							img_qq_kongjian.setTag("normal");
						}
					}else{
						img_qq_kongjian.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.xuanyao_kongjian_n,mPhoneUtils.getWScale(480), mPhoneUtils.getWScale(480)));
						img_qq_kongjian.setTag("normal");
					}
				}
			}

		}
	}

	public String getCurrShowImgPath() {
		return CurrShowImgPath;
	}

	/**
	 * Sets the image that ShareTo passes to setImageUrl for both platforms, so it is set before
	 * ShareTo is called.
	 */
	public void setCurrShowImgPath(String currShowImgPath) {
		CurrShowImgPath = currShowImgPath;
	}
	
	public String getShareText() {
		return shareText;
	}

	/**
	 * Sets the body text: QZone receives it as is, while SinaWeibo wraps it with hashtags, the
	 * invite link and a mention.
	 */
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
	

}
