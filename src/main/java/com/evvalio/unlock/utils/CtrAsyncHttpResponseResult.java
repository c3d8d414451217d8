/*
 * Translates the integer result codes returned by the server interfaces into reactions on the
 * client. Each code is a constant, and most have a paired text constant. The single static method
 * HandleResult switches on the code. Most codes just show their text as a toast through
 * TTApplication. Token codes route the user to registration or login through UserUtil, depending
 * on whether a bound mobile number is stored. Code 108 wipes local user data and shows an offline
 * dialog, and code 500 also clears the task cache through TaskLogic.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.logic.TaskLogic;

/** 
 * @ClassName： CtrAsyncHttpResponseResult 
 * @Description：请求接口返回参数的处理控制，
 * 
 */
public class CtrAsyncHttpResponseResult {
	/**
	 * Tag for the log line written by the default branch of HandleResult when a code has no case
	 * of its own.
	 */
	private static final String TAG = CtrAsyncHttpResponseResult.class.getSimpleName();
	/** 返回值：0：请求处理正常  */
	public static final int RESULT_SUCCESS = 0;
	
	/** 返回文字：0：请求处理正常  */
	public static final String RESULT_STRING_SUCCESS = "正确，系统处理无异常";

	/** 返回值：100：手机号码已经被注册  */
	public static final int RESULT_PHONE_NUMS_ALREADY_REGISTER = 100;
	/** 返回文字：100：手机号码已经被注册  */
	public static final String RESULT_STRING_PHONE_NUMS_ALREADY_REGISTER = "手机号码已经被注册";
	
	/** 返回值：101：登录账号或密码不正确  */
	public static final int RESULT_LOGIN_ACCOUNT_ERROR = 101;
	/** 返回文字：101：登录账号或密码不正确  */
	public static final String RESULT_STRING_LOGIN_ACCOUNT_ERROR = "登录账号或密码不正确";
	
	/** 返回值：102：验证码不正确  */
	public static final int RESULT_VERIFY_CODE_ERROR = 102;
	/** 返回文字：102：验证码不正确  */
	public static final String RESULT_STRING_VERIFY_CODE_ERROR = "验证码不正确";
	
	/** 返回值：103：第三方账号系统不兼容  */
	public static final int RESULT_THIRD_ACCOUNT_ERROR = 103;
	/** 返回文字：103：第三方账号系统不兼容  */
	public static final String RESULT_STRING_THIRD_ACCOUNT_ERROR = "第三方账号系统不兼容";
	
	/** 返回值：104：登陆账号不存在  */
	public static final int RESULT_ACCOUNT_NOT_EXIST = 104;
	/** 返回文字：登陆账号不存在  */
	public static final String RESULT_STRING_ACCOUNT_NOT_EXIST = "登陆账号不存在";
	
	/** 返回值：105：账号未绑定手机号码  */
	public static final int RESULT_ACCOUNT_NOT_ACTIVATED = 105;
	/** 返回文字：105：账号未绑定手机号码  */
	public static final String RESULT_STRING_ACCOUNT_NOT_ACTIVATED = "小主，您还没有绑定手机号哪~";
	
	/** 返回值：106：账号登录token失效  */
	public static final int RESULT_TOKEN_FAILURE = 106;
	/** 返回文字：106：账号登录token失效  */
	public static final String RESULT_STRING_TOKEN_FAILURE = "token失效";
	
	/** 返回值：107：客户端token没有提交  */
	public static final int RESULT_TOKEN_NOT_COMMIT_BY_CLIENT = 107;
	/** 返回文字：107：客户端token没有提交   */
	public static final String RESULT_STRING_TOKEN_NOT_COMMIT_BY_CLIENT = "客户端token没有提交";
	/** 返回值：108：账号在其他设备登陆  */
	public static final int RESULT_ACCOUNT_LOGIN_IN_OTHER = 108;
	/** 返回文字：108：账号在其他设备登陆   */
	public static final String RESULT_STRING_ACCOUNT_LOGIN_IN_OTHER = "账号在其他设备登陆";
	/** 返回值：109：token失效，未绑定手机号码  */
	public static final int RESULT_TOKEN_FAILURE_UNBIND_MOBILE = 109;
	/** 返回值：110：token失效，绑定手机号码  */
	public static final int RESULT_TOKEN_FAILURE_BIND_MOBILE = 110;
	/** 返回值：111：密码更新失败，旧密码输入错误 */
	public static final int RESULT_UPDATE_PASSWORD_ERROR = 111;
	/** 返回文字：111：密码更新失败，旧密码输入错误  */
	public static final String RESULT_STRING_UPDATE_PASSWORD_ERROR = "旧密码输入错误，请重新输入";
	
	/** 返回值：200：服务器系统错误，一般为系统异常  */
	public static final int RESULT_SYSTEM_ERROR = 200;
	/** 返回值：201：服务器系统超时，一般为网络超时  */
	public static final int RESULT_SYSTEM_TIMEOUT = 201;
	/** 返回文字：200：服务器系统错误，一般为系统异常  */
	public static final String RESULT_STRING_SYSTEM_ERROR = "服务器君抽风中，还请耐心等待一会儿~";
	/** 返回文字：201：服务器系统超时，一般为网络超时  */
	public static final String RESULT_STRING_SYSTEM_TIMEOUT = "服务器君抽风中，还请耐心等待一会儿~";
	
	/** 返回值：400：登录用户或参数权限及不足，可能账号在其他设备已经登录，导致token刷新 */
	public static final int RESULT_INSUFFICIENT_PERMISSION = 400;
	/** 返回文字：400：登录用户或参数权限及不足，可能账号在其他设备已经登录，导致token刷新 */
	public static final String RESULT_STRING_INSUFFICIENT_PERMISSION = "账号出现异常";
	
	/** 返回值：检测余额过程：400：------------------------------------------- */
	/** 返回值：401：用户余额不足  */
	public static final int RESULT_GAINS_NOT_ENOUGH = 401;
	/** 返回文字：401：用户余额不足  */
	public static final String RESULT_STRING_GAINS_NOT_ENOUGH = "余额不够哦，先赶快赚钱再来抢红包吧~";
	
	/** 返回值：402：兑换产品库存不足  */
	public static final int RESULT_PRODUCT_INVENTORY_NOT_ENOUGH = 402;
	/** 返回文字：402：兑换产品库存不足  */
	public static final String RESULT_STRING_PRODUCT_INVENTORY_NOT_ENOUGH = "亲，今天货没有了~明天再来兑换吧~";
	
	/** http request parameter start  */
	
	/** 返回值：301：提交的参数不能为空  */
	public static final int RESULT_PARAMS_CAN_NOT_EMPTY = 301;
	/** 返回文字：301：提交的参数不能为空 */
	public static final String RESULT_STRING_PARAMS_CAN_NOT_EMPTY = "提交的参数不能为空";
	
	/** 返回值：302：参数解析错误  */
	public static final int RESULT_PARAMS_PARSING_ERROR = 302;
	/** 返回文字：302：参数解析错误  */
	public static final String RESULT_STRING_PARAMS_PARSING_ERROR = "参数解析错误";
	
	/** http request parameter end  */
	
	/** 返回值：303：提交的参数不存在，没有找到内容  */
	public static final int RESULT_INPUT_THE_ID_DOES_NIOT_EXIST = 303;
	/** 返回文字：303：提交的参数不存在，没有找到内容  */
	public static final String RESULT_STRING_INPUT_THE_ID_DOES_NIOT_EXIST = "找不到该内容";
	
	/** 返回值：304：上传文件内容出错 */
	public static final int RESULT_UPLOAD_FILE_ERROR = 304;
	/** 返回文字：304：上传文件内容出错 */
	public static final String RESULT_STRING_UPLOAD_FILE_ERROR = "上传的内容出错，请重新发布哦";
	
	/** get the task state   */
	
	/** 返回值：500：任务不存在，可能任务已经过期了  */
	public static final int RESULT_TASK_NOT_EXIST = 500;
	/** 返回文字：500：任务不存在，可能任务已经过期了  */
	public static final String RESULT_STRING_TASK_NOT_EXIST = "介个任务已经过期啦~";
	
	/** 返回值：501：任务已经完成，重复提交任务  */
	public static final int RESULT_TASK_REPEAT_SUBMIT = 501;
	/** 返回文字：501：任务已经完成，重复提交任务  */
	public static final String RESULT_STRING_TASK_REPEAT_SUBMIT = "亲，介个任务已经做过了哦~";
	
	/** 返回值：502：任务已经完成，check字段重复提交  */
	public static final int RESULT_TASK_REPEAT_SUBMIT_CHECK = 502;
	/** 返回文字：502：任务已经完成，check字段重复提交  */
	public static final String RESULT_STRING_TASK_REPEAT_SUBMIT_CHECK = "check字段重复提交";
	
	/** 返回值：503：任务提交失败  */
	public static final int RESULT_TASK_COMMIT_FAILE = 503;
	/** 返回文字：503：任务提交失败  */
	public static final String RESULT_TASK_COMMIT_FAILE_STRING = "任务提交失败，请重试";
	
	/** 返回值：505：任务已经完成  */
	public static final int RESULT_TASK_HAVE_DONE = 505;
	/** 返回文字：505：任务已经完成  */
	public static final String RESULT_TASK_HAVE_DONE_STRING = "今天的任务已经完成啦~";
	
	/**
	 * @Method： HandleResult 
	 * @Param：@param context
	 * @Param：@param result
	 * @ReturnType： void 
	 * @Description：根据接口返回值提示用户或跳转到登录/注册
	 */
	public static void HandleResult(Context context, int result){
		// Every incoming code is logged before dispatch, including RESULT_SUCCESS and codes that
		// have no case.
		Log.e("", "HandleResult result is : " + result);
		// Each case ends in break, so exactly one reaction runs per call. Codes 109 and 110 have
		// no text constants of their own. A new server code needs both a constant, so it can serve
		// as a case label, and a case here, or it only reaches the default log.
		switch (result){
			case RESULT_PHONE_NUMS_ALREADY_REGISTER:{
				TTApplication.showToast(RESULT_STRING_PHONE_NUMS_ALREADY_REGISTER);
				break;
			}
			case RESULT_LOGIN_ACCOUNT_ERROR:{
				TTApplication.showToast(RESULT_STRING_LOGIN_ACCOUNT_ERROR);
				break;
			}
			case RESULT_VERIFY_CODE_ERROR:{
				TTApplication.showToast(RESULT_STRING_VERIFY_CODE_ERROR);
				break;
			}
			case RESULT_THIRD_ACCOUNT_ERROR:{
				TTApplication.showToast(RESULT_STRING_THIRD_ACCOUNT_ERROR);
				break;
			}
			case RESULT_ACCOUNT_NOT_EXIST:{
				TTApplication.showToast(RESULT_STRING_ACCOUNT_NOT_EXIST);
				break;
			}

			case RESULT_ACCOUNT_NOT_ACTIVATED:{
				TTApplication.showToast(RESULT_STRING_ACCOUNT_NOT_ACTIVATED);
				break;
			}
			
			case RESULT_UPDATE_PASSWORD_ERROR:{
				TTApplication.showToast(RESULT_STRING_UPDATE_PASSWORD_ERROR);
				break;
			}
			
			// Codes 200 and 201 show identical text, so the user sees the same message for a
			// server error and a timeout.
			case RESULT_SYSTEM_ERROR:{
				TTApplication.showToast(RESULT_STRING_SYSTEM_ERROR);
				break;
			}
			case RESULT_SYSTEM_TIMEOUT:{
				TTApplication.showToast(RESULT_STRING_SYSTEM_TIMEOUT);
				break;
			}
			case RESULT_TOKEN_FAILURE:{
				// The stored bound mobile picks the route. Null or an empty string sends the user
				// into the HandleHandyRegister flow, while any other value, such as a stored phone
				// number, opens the login screen. The same check appears in the 107 and 109 cases,
				// so a change here should be made in all three.
				String mobile = UserUtil.getBindMobile();
				if(mobile == null || mobile.equals("")){
					UserUtil.HandleHandyRegister(context);
				}else{
					UserUtil.startUserLoginActivity(context);
				}
				break;
			}
			case RESULT_TOKEN_NOT_COMMIT_BY_CLIENT:{
				// A missing client token is handled exactly like an expired one: register if no
				// mobile is bound, otherwise log in.
				String mobile = UserUtil.getBindMobile();
				if(mobile == null || mobile.equals("")){
					UserUtil.HandleHandyRegister(context);
				}else{
					UserUtil.startUserLoginActivity(context);
				}
				break;
			}
			case RESULT_TOKEN_FAILURE_UNBIND_MOBILE:{
				// Despite the code meaning the mobile is unbound, the route still depends on the
				// locally stored number, so a stored value leads to login rather than
				// registration.
				String mobile = UserUtil.getBindMobile();
				if(mobile == null || mobile.equals("")){
					UserUtil.HandleHandyRegister(context);
				}else{
					UserUtil.startUserLoginActivity(context);
				}
				break;
			}
			case RESULT_TOKEN_FAILURE_BIND_MOBILE:{
				// Unlike 106, 107 and 109, code 110 skips the mobile check. It borrows the 106
				// token-failure text for the toast and then always opens the login screen.
				TTApplication.showToast(RESULT_STRING_TOKEN_FAILURE);
				UserUtil.startUserLoginActivity(context);
				break;
			}
			case RESULT_ACCOUNT_LOGIN_IN_OTHER:{
				// Local user data is cleared before the offline dialog appears, so whatever the
				// dialog leads to starts from an empty local account state.
				UserUtil.clearAllUserData(context);
				TTApplication.showUnLineDialog(context);
				break;
			}
			case RESULT_PARAMS_CAN_NOT_EMPTY:{
				TTApplication.showToast(RESULT_STRING_PARAMS_CAN_NOT_EMPTY);
				break;
			}
			case RESULT_PARAMS_PARSING_ERROR:{
				TTApplication.showToast(RESULT_STRING_PARAMS_PARSING_ERROR);
				break;
			}
			case RESULT_INPUT_THE_ID_DOES_NIOT_EXIST:{
				TTApplication.showToast(RESULT_STRING_INPUT_THE_ID_DOES_NIOT_EXIST);
				break;
			}
			case RESULT_UPLOAD_FILE_ERROR:{
				TTApplication.showToast(RESULT_STRING_UPLOAD_FILE_ERROR);
				break;
			}
			// Code 400 only shows a toast and leaves local data untouched, even though its
			// description mentions a login on another device, unlike code 108 which clears user
			// data.
			case RESULT_INSUFFICIENT_PERMISSION:{
				TTApplication.showToast(RESULT_STRING_INSUFFICIENT_PERMISSION);
				break;
			}
			case RESULT_GAINS_NOT_ENOUGH:{
				TTApplication.showToast(RESULT_STRING_GAINS_NOT_ENOUGH);
				break;
			}
			case RESULT_PRODUCT_INVENTORY_NOT_ENOUGH:{
				TTApplication.showToast(RESULT_STRING_PRODUCT_INVENTORY_NOT_ENOUGH);
				break;
			}
			case RESULT_TASK_NOT_EXIST:{
				// The toast is shown first. The task cache is then cleared so that cached tasks,
				// which may include the expired one, are not offered again.
				TTApplication.showToast(RESULT_STRING_TASK_NOT_EXIST);
				// clear all the task cache
				TaskLogic.ClearTaskCache(context);
				break;
			}
			case RESULT_TASK_REPEAT_SUBMIT:{
				TTApplication.showToast(RESULT_STRING_TASK_REPEAT_SUBMIT);
				break;
			}
			case RESULT_TASK_REPEAT_SUBMIT_CHECK:{
				TTApplication.showToast(RESULT_STRING_TASK_REPEAT_SUBMIT_CHECK);
				break;
			}
			case RESULT_TASK_COMMIT_FAILE:{
				TTApplication.showToast(RESULT_TASK_COMMIT_FAILE_STRING);
				break;
			}
			// Code 505 only shows a toast, and the task cache is kept, unlike the 500 case.
			case RESULT_TASK_HAVE_DONE:{ // 任务已经完成
				TTApplication.showToast(RESULT_TASK_HAVE_DONE_STRING);
				break;
			}
			default:{
				// RESULT_SUCCESS (0) and any code without a case end here. They are only logged
				// under TAG, with no toast and no navigation, so callers must handle success
				// themselves.
				Log.e(TAG, "参数处理 ： " + result);
				break;
			}
		}
	}
}
