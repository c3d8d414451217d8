/*
 * Central entry point of the community module, made of static state plus a lazily created
 * singleton. The static fields hold process-wide settings: the bound user-info provider, the
 * activity animation and screen helpers, the share and save-path settings, and the login flags.
 * The expected order is BindUserInfo, then getInstance(...).Init(), which configures the community
 * SDK once, logs in when required, enables push and sets the init flag. openCommunity checks that
 * flag before it opens the feed screen. canClick and IsGag gate user actions on network state,
 * third-party login and mute status, and the update methods forward data-layer results to the
 * caller's callback.
 */
package com.callevel.community.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.model.community.CommunityShare;
import com.google.gson.Gson;
import com.callevel.community.activity.FeedMainActivity;
import com.callevel.community.imp.ActivityAnimImp;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.FeedShareImp;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.imp.UpdateUserCallBack;
import com.callevel.community.imp.UserInfoImp;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityUser;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.TimeUtils;
import com.umeng.comm.push.UmengPushImpl;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import java.util.Date;

public class CommunityAPI {
	private CommunitySDK communitySDK;
	private Context context;
	private static String ProductId = "YOUR_COMMUNITY_PRODUCT_ID";
	/**
	 * Static hasInit records that Init finished with a bound user provider and gates
	 * openCommunity. The instance field HasInit only guards the one-time SDK setup inside Init.
	 */
	private static boolean hasInit = false;
	private FeedShareImp feedShareImp;
	private UmengPushImpl umengPushImpl;
	private MyLoginImpl myLoginImpl;
	private static boolean showLog = true;
	
	/**
	 * Set by ThirdLoginSuc, reset by initThirdLogin, and read by canClick.
	 */
	private static boolean isThirdLoginSuc = false;
	private static UserInfoImp userInfoImp = null;
	private static ActivityAnimImp activityUtilImp = null;
	private static PhoneScreenImp phoneScreenImp = null;
	private static String ImageSavePathString = Constant.FILE_UXLOCK_IMG + "/community/image/";
	private static CommunityAPI communityAPI;
	private boolean HasInit = false; 
	private final static String TAG = CommunityAPI.class.getSimpleName();
	/**
	 * Read once and cleared by the next Init, which then forces a fresh login.
	 */
	private static boolean needLogin = false;
	/**
	 * 下次Init时强制重新登录
	 */
	public static void NeedUserLogin()
	{
		needLogin = true;
	}
	/**
	 * The singleton keeps the context from its first call. Later contexts are only used to build a
	 * default screen helper when none is set.
	 */
	public static CommunityAPI getInstance(Context context)
	{
		if(communityAPI == null)
		{
			communityAPI = new CommunityAPI(context);
		}
		if(phoneScreenImp == null)
		{
			// A default is installed only when no helper is set, so one set earlier through
			// setPhoneScreenImp is kept.
			communityAPI.setPhoneScreenImp(new DefPhoneScreenImp(context));
		}
		if(activityUtilImp == null)
		{
			UseActivityAnim(new DefActivityAnimImp());
		}
		return communityAPI;
	}
	private CommunityAPI(Context context)
	{
		this.context = context;
	}
	/**
	 * 设置启临切换动画效果
	 * @param activityAnimImp
	 */
	public static void UseActivityAnim(ActivityAnimImp activityAnimImp)
	{
		activityUtilImp = activityAnimImp;	
	}
	/**
	 * 启动Activity动画效果
	 * @param activity
	 */
	public static void startActivityAnim( Activity activity)
	{
		// A default animation is installed lazily, so this works even if getInstance was never
		// called.
		if(activityUtilImp == null)
		{
			UseActivityAnim(new DefActivityAnimImp());
		}
		activityUtilImp.startActivityAnim(activity);
		
	}
	/**
	 * 关闭Activity动画效果
	 * @param activity
	 */
	public static void finishActivityAnim( Activity activity)
	{
		if(activityUtilImp == null)
		{
			UseActivityAnim(new DefActivityAnimImp());
		}
		activityUtilImp.finishActivityAnim(activity);
		
	}
	/**
	 * 获取用户信息接口实现类
	 * @return
	 */
	public static UserInfoImp getUserInfoImp()
	{
		return userInfoImp;
	}
	/**
	 * 绑定用户信息流程
	 * @param userInfoImp
	 */
	public static void BindUserInfo(UserInfoImp userInfoImp)
	{
		CommunityAPI.userInfoImp = userInfoImp;
	}
	
	/**
	 * 获取社区初始化是否成功
	 * @return
	 */
	public static boolean isInitSuc()
	{
		return hasInit;
	}
	/**
	 * 获取社区产品ID
	 * @return
	 */
	public static String getProductId()
	{
		return ProductId;
	}
	
	/**
	 *  获取第三方登陆是否成功
	 * @return
	 */
	public static boolean isThirdLoginSuc()
	{
		return isThirdLoginSuc;
	}
	/**
	 * 初始化第三方登入状态
	 */
	public static void initThirdLogin()
	{
		isThirdLoginSuc = false;
	}
	/**
	 * 设置第三方登入成功
	 */
	public static void ThirdLoginSuc()
	{
		isThirdLoginSuc = true;
	}
	/**
	 * 更新用户信息数据
	 * @param context
	 * @param communityUser
	 * @param callBack
	 */
	public static void updateUser(Context context, CommunityUser communityUser,final UpdateUserCallBack callBack)
	{
		// Results are forwarded only when callBack is non-null, so a null callBack silently drops
		// them.
		new CommunityDataDao(context).updateUserInfo(communityUser, new CallBack<CommunityUser>() {

			@Override
			public void onSuccess(String actionString, CommunityUser data) {
				if(callBack != null)
					callBack.onSuccess(data);
			}

			@Override
			public void onFailed(String msg) {
				if(callBack != null)
					callBack.onFailed(msg);
			}
		});
	}
	/**
	 * 更新用户头像数据
	 * @param context
	 * @param iconUrlString
	 * @param callBack
	 */
	public static void updateUserIcon(final Context context,String iconUrlString,final UpdateUserCallBack callBack)
	{
		new communityDataControlDao(context).updateUserIcon(iconUrlString, new CallBack<String>() {
			
			@Override
			public void onSuccess(String actionString, String iconUrlString) {
				// The cached login user is updated and saved locally only inside this null check,
				// so with a null callBack the new icon URL is not stored locally.
				if(callBack != null)
				{
					CommunityUser loginUser = CommunityAPI.getInstance(context).getLoginUser();
					loginUser.setIconUrl(iconUrlString);
					 CommonUtils.saveLoginUserInfo(context, new CommunityObjUtils().getCommUserFromUser(loginUser));
					callBack.onSuccess(loginUser);
				}
			}
			@Override
			public void onFailed(String msg) {
				if(callBack != null)
					callBack.onFailed(msg);
			}
		});
	}
	/**
	 * 判断网络环境以及是否已绑定了账号信息
	 * @param activity
	 * @return
	 */
	public static boolean canClick(Activity activity)
	{
		// No network shows a toast and returns false. With a network connection but no third-party
		// login, it opens the login flow through the bound user-info provider and also returns
		// false. It returns true only when both conditions hold.
		if(CommunityUtils.hasNetWork())
		{
			if(isThirdLoginSuc())
			{
				return true;
			}else
			{
				 userInfoImp.InitThirdLogin().OpenThirdLogin(activity);				
			}
		}else
		{
			TTApplication.showToast("网络君不给力呢，请检查您的网络");
		}	
		return false;
	}
	/**
	 * 是否被禁言
	 * @param context
	 * @return
	 */
	public static boolean IsGag(Context context)
	{
		// A null status counts as not muted. Only a status of 2 shows the muted toast and returns
		// true.
		Integer status = CommunityAPI.getInstance(context).getLoginUser().getStatus();
		if(status!= null && status == 2)
		{
			TTApplication.showToast("很抱歉，管理员已将您禁言，如有疑问可联系管理员!");
			return true;
		}
		return false;
	}
	
	public void Init()
	{
		// Without a bound user-info provider, Init only logs an error and hasInit stays false.
		if(userInfoImp != null)
		{
			communitySDK = CommunityFactory.getCommSDK(context);
			// The one-time setup sets the fetch count to 10, allows repeated user names and sets
			// the topic tag format to "#". It also sets the login result strategy, registers the
			// login and push implementations, and installs a push handler that only logs raw
			// messages in debug mode.
			if(!HasInit)
			{
				HasInit = true;
				communitySDK.getConfig().setFetchCount(10);
				myLoginImpl = new MyLoginImpl();
				umengPushImpl = new UmengPushImpl();
				communitySDK.getConfig().mRule = CommUser.USERNAME_RULE.NO_RESTRICT; //设置用户名是否可以重复
				Constants.TOPIC_GAT = "#";//这里定义的是话题的mTag字段对应的格式
				CommConfig.getConfig().setLoginResultStrategy(new MyAbsLoginResultStrategy()); 
				LoginSDKManager.getInstance().addAndUse(myLoginImpl);
				PushSDKManager.getInstance().addAndUse(umengPushImpl);   
				PushAgent.getInstance(context).setMessageHandler(new UHandler() {
						
						@Override
						public void handleMessage(Context arg0, UMessage msg) {
							if(CommunityAPI.isDebugModel())
								Log.e(TAG, "消息 ： " + msg.getRaw().toString());
						}
					});
			}
			// needLogin is cleared before the login call, so the forced login happens once per
			// NeedUserLogin. Every branch saves the returned user locally when the login
			// completes.
			if(needLogin)
			{
				needLogin = false;
					communitySDK.login(context, new LoginListener() {
						
						@Override
						public void onStart() {
							
						}
						
						@Override
						public void onComplete(int stCode, CommUser user) {
							if(CommunityAPI.isDebugModel())
								Log.e("CommUser", "user : "+ new Gson().toJson(new CommunityObjUtils().getUserFromComm(user)));
							CommonUtils.saveLoginUserInfo(context, user);
						}
					});				
			}else
			{
				// With no logged-in user in the SDK config, a login is started.
				if(communitySDK.getConfig().loginedUser == null)
				{
					communitySDK.login(context, new LoginListener() {
						
						@Override
						public void onStart() {
							
						}
						
						@Override
						public void onComplete(int stCode, CommUser user) {
							if(CommunityAPI.isDebugModel())
								Log.e("CommUser", "user : "+ new Gson().toJson(new CommunityObjUtils().getUserFromComm(user)));
							CommonUtils.saveLoginUserInfo(context, user);
						}
					});	
				}else
				{
					if(CommunityAPI.isDebugModel())
						Log.e("CommUser", "user : "+ new Gson().toJson(new CommunityObjUtils().getUserFromComm(CommonUtils.getLoginUser(context))));
					// A login is started again when the bound uid is null or differs from the
					// saved one. Example: bound uid "a" with saved id "b" triggers a login, while
					// equal ids skip it.
					if(userInfoImp.getCommunityUid() == null || !userInfoImp.getCommunityUid().equals(getLoginUserId()))	
					communitySDK.login(context, new LoginListener() {
						
						@Override
						public void onStart() {
							
						}
						
						@Override
						public void onComplete(int stCode, CommUser user) {
							if(CommunityAPI.isDebugModel())
								Log.e("CommUser", "user : "+ new Gson().toJson(new CommunityObjUtils().getUserFromComm(user)));
							CommonUtils.saveLoginUserInfo(context, user);
						}
					});	
					
				}
			}			
			// Push is enabled on every Init, even if closePush was called before.
			PushAgent.getInstance(context).enable();
			// The login above completes asynchronously, so hasInit becomes true before the login
			// result arrives.
			hasInit = true;
		}else
		{
			Log.e("CommunityAPI", "初始化失败；请先绑定用户信息");
		}
	}
	public void loginOut()
	{
		// Uses a fresh MyLoginImpl instead of the one registered in Init, and the completion
		// result is ignored.
		MyLoginImpl loginImp = new MyLoginImpl();
		loginImp.logout(context, new LoginListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onComplete(int stCode, CommUser user) {
			}
		});
	}
	public void openCommunity(Activity activity)
	{
		if(isInitSuc())
		{
			Intent intent = new Intent(activity,FeedMainActivity.class);
			activity.startActivity(intent);
			startActivityAnim(activity);
		}else
		{
			Log.e("CommunityAPI", "初始化失败；请先绑定用户信息");
		}
	}
	public void openCommunity(Activity activity,String topicIdString)
	{
		if(isInitSuc())
		{
			// Same as the overload above, but it also passes the topic id to the feed screen under
			// the "topicId" key.
			Intent intent = new Intent(activity,FeedMainActivity.class);
			intent.putExtra("topicId", topicIdString);
			activity.startActivity(intent);
			startActivityAnim(activity);
		}else
		{
			Log.e("CommunityAPI", "初始化失败；请先绑定用户信息");
		}
	}
	/*
	 * 推送控制
	 */
	public boolean isOpenPush()
	{
		// Push state is read from and written to the push agent directly. This class keeps no copy
		// of it.
		return PushAgent.getInstance(context).isEnabled();
	}
	
	public void openPush()
	{
		PushAgent.getInstance(context).enable();
	}
	public void closePush()
	{
		PushAgent.getInstance(context).disable();
	}
	/**
	 * 获取社区SDK
	 * @return
	 */
	public CommunitySDK getCommunitySDK()
	{
		return CommunityFactory.getCommSDK(context);
	}
	public FeedShareImp getFeedShareImp()
	{
		// With no share module bound, each call returns a new CommunityShare.
		return this.feedShareImp != null ? feedShareImp : new CommunityShare();
	}
	/**
	 * 绑定分享模块<br / >
	 * 以实现{@link FeedShareImp }接口；
	 * @param feedShareImp
	 */
	public void UseShareModel(FeedShareImp feedShareImp)
	{
		this.feedShareImp = feedShareImp;
	}
	public PhoneScreenImp getPhoneScreenImp()
	{
		// phoneScreenImp is a static field, so this getter and its setter share one helper across
		// the process.
		return this.phoneScreenImp;
	}
	public void setPhoneScreenImp(PhoneScreenImp phoneScreenImp) {
		this.phoneScreenImp = phoneScreenImp;
	}
	/**
	 * 绑定图片本地存储地址
	 * @param ImageSavePathString
	 */
	public static void UseSavePath(String ImageSavePathString) {
		CommunityAPI.ImageSavePathString = ImageSavePathString;
	}
	public CommunityUser getLoginUser()
	{
		try {
			// Converts the SDK's in-memory logged-in user, and any exception during the conversion
			// yields null.
			return new CommunityObjUtils().getUserFromComm(CommConfig.getConfig().loginedUser);
		} catch (Exception e) {
			return null;
		}
		
	}
	public String getLoginUserId()
	{
		// Reads the locally saved login user rather than the SDK's in-memory one, and returns null
		// when none is saved.
		CommUser commUser = CommonUtils.getLoginUser(context);
		String user_Id = commUser != null ? CommonUtils.getLoginUser(context).id : null;
		return user_Id;
	}
		/**
		 * 是否显示调试log
		 * @return
		 */
		public static boolean isDebugModel()
		{
			return showLog;
		}
	
	
	public CommunityConfig getCommunityConfig()
	{
		return CommunityConfig.getInstance(context);
	}
	public static String formatCreateDate(String date)
	{
		try {
			// The string is first read as epoch milliseconds, so "123456" becomes a Date 123456 ms
			// after the epoch. Any failure, such as a non-numeric string, falls back to parsing
			// the "yyyy-MM-dd HH:mm" format.
			Date createDate = new Date(Long.parseLong(date)); //这里是毫秒
			return TimeUtils.format(createDate);
		} catch (Exception e) {
			return TimeUtils.format(CommunityConfig.ConverHourStringToDate(date));
		}
		
	}
}
