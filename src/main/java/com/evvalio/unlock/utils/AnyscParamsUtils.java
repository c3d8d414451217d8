/*
 * Builds the JSON request bodies that are sent to the server. Most builders start from
 * pramsNromal, which puts uid, token and a nested firmware object, then add the keys for their own
 * request. The firmware object is device information read through RecordLog and flattened by
 * conversionFirmwareType. pramsHandyRegister and pramsClientUpdate start from an empty object
 * holding only firmware. Each JSONException is caught and printed, so a builder returns whatever
 * it had filled so far instead of throwing.
 */
package com.evvalio.unlock.utils;

import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Firmware;
import com.evvalio.unlock.obj.Order_Data;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.upgrade.RecordLog;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyscParamsUtils {

	private static final String TAG = AnyscParamsUtils.class.getSimpleName();

	/**
	 * 获取Firmware实例
	 */
	public static Firmware getFirmware() {
		// A new RecordLog is built over the application object on every call; nothing is cached
		// here.
		return new RecordLog(TTApplication.getTTApplication()).getFirmware();
	}

	/**
	 * 将Firmware对象转化为json
	 */
	public static JSONObject conversionFirmwareType(Firmware mFirmware) {
		// mFirmware must be non-null, because the NullPointerException is not caught. A getter
		// that returns null leaves its key out, since JSONObject.put with a null value removes the
		// mapping.
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("clientVersion", mFirmware.getClientVersion());
			pramsMap.put("imei", mFirmware.getImei());
			pramsMap.put("imsi", mFirmware.getImsi());
			pramsMap.put("fm", mFirmware.getFm());
			pramsMap.put("os", mFirmware.getOs());
			pramsMap.put("model", mFirmware.getModel());
			pramsMap.put("operators", mFirmware.getOperators());
			pramsMap.put("resolution", mFirmware.getResolution());
			pramsMap.put("netEnv", mFirmware.getNetEnv());
			pramsMap.put("pkg", mFirmware.getPkg());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pramsMap;
	}

	/**
	 * 包含用户标识和设备信息的公共参数
	 */
	public static JSONObject pramsNromal() {
		// 公共参数
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("uid", UserUtil.getUid());
			pramsMap.put("token", UserUtil.getToken());
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 手助注册
	 */
	public static JSONObject pramsHandyRegister() {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 详情请求
	 */
	public static JSONObject pramsDetail(String id) {
		// 公共参数
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 购买请求
	 * 
	 * @param data
	 *            订单信息
	 * @param check
	 *            校验值
	 */
	public static JSONObject pramsBuy(Order_Data data, String check) {
		// 公共参数
		JSONObject pramsMap = pramsNromal();
		try {
			// The order is serialized with Gson and parsed back, so that it nests as an object
			// rather than a string. If that parse fails, "check" is skipped as well, because it
			// comes after.
			pramsMap.put("data", new JSONObject(GsonUtils.toJson(data)));
			pramsMap.put("check", check);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 用户完善信息
	 */
	public static JSONObject pramsModifyAccount(User user) {
		// Stays null if the Gson output can't be parsed, and in that case the method returns null.
		JSONObject prams = null;
		try {
			// The User's fields become top-level keys. The uid put next replaces any uid that came
			// from the User.
			prams = new JSONObject(GsonUtils.toJson(user));
			prams.put("uid", UserUtil.getUid());
			// Unlike the other builders, firmware goes in here as a JSON string, not as a nested
			// object.
			prams.put("firmware", GsonUtils.toJson(getFirmware()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return prams;
	}

	/**
	 * 修改密码
	 */
	public static JSONObject pramsChangePassword(String oldPassword,
			String newPassword) {
		JSONObject prams = pramsNromal();
		try {
			// Both passwords are MD5-hashed here, whereas pramsConfirmPassword and
			// pramsLoginUserInfo put their password exactly as given.
			prams.put("pwd", Md5Utils.getMD5String(oldPassword));
			prams.put("newpwd", Md5Utils.getMD5String(newPassword));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return prams;
	}

	/**
	 * 忘记密码 确认修改密码
	 */
	public static JSONObject pramsConfirmPassword(String code, String phonenum,
			String password) {
		// 公共参数
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("code", code);
			pramsMap.put("mobile", phonenum);
			pramsMap.put("password", password);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 用户个人信息完善提交
	 */
	public static JSONObject pramsCommitUserInfo(String gender,
			String birthyear, String birthmonth, String birthday,
			String invition) {
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("gender", gender);
			pramsMap.put("birthyear", birthyear);
			pramsMap.put("birthmonth", birthmonth);
			pramsMap.put("birthday", birthday);
			pramsMap.put("invition", invition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This logging runs only when the debug flag in Config is set.
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "用戶個人信息完善 ： " + pramsMap.toString());
		}
		return pramsMap;
	}

	/**
	 * 用户登录提交
	 */
	public static JSONObject pramsLoginUserInfo(String mobile, String pwd) {
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("mobile", mobile);
			pramsMap.put("pwd", pwd);
			// Sets firmware as the same nested JSON object that pramsNromal() builds.
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (Config.__DEBUG_3_5_0__) {
			// Only the mobile number is logged, never the map, which holds the password.
			Log.e(TAG, "用戶登陸 ： "+mobile);
		}
		return pramsMap;
	}

	/**
	 * 确认验证码
	 */
	public static JSONObject pramsConfirmVerifyCode(String code,
			String phonenums) {
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("code", code);
			pramsMap.put("mobile", phonenums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "確認驗證碼： "+pramsMap.toString());
		}
		return pramsMap;
	}

	/**
	 * 获取验证码
	 */
	public static JSONObject pramsGetVerifyCode(String phonenums) {
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("mobile", phonenums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "获取手机验证码： "+pramsMap.toString());
		}
		return pramsMap;
	}

	/**
	 * 用户绑定第三方帐号时 提交 第三方用户 信息
	 * 
	 * @param nickname
	 *            昵称
	 * @param icon
	 *            头像
	 * @param communityUid
	 *            第三方用户标识
	 */
	public static JSONObject pramsCommitByBindThirdAccount(String nickname,
			String icon, String communityUid) {
		JSONObject pramsMap = pramsNromal();

		try {
			// A null nickname becomes an empty string. The rest are encoded with the platform
			// default charset and decoded as UTF-8, which leaves the text unchanged when the
			// default is UTF-8, as it is on Android.
			nickname = nickname == null ? "" : new String(nickname.getBytes(),
					"UTF-8");
			pramsMap.put("nickname", nickname);
			pramsMap.put("icon", icon);
			// communityUid 为空时不传值
			if (null != communityUid && !communityUid.equals("")) {
				pramsMap.put("communityUid", communityUid);
				// communityLoginSuc is sent only together with a non-empty communityUid.
				pramsMap.put("communityLoginSuc", true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// On an encoding failure, nickname and icon are put unconverted, and the communityUid
			// keys are skipped.
			try {
				pramsMap.put("nickname", nickname);
				pramsMap.put("icon", icon);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "用户绑定第三方账号时第三方用户信息的提交 ： " + pramsMap.toString());
		}
		return pramsMap;
	}

	/**
	 * @description 升级 loginName 登录名 type 登录方式
	 */
	public static JSONObject pramsClientUpdate(String loginName, String loginType) {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
			pramsMap.put("loginName", loginName);
			// loginType must be non-null, because the NullPointerException is not caught; "Phone"
			// is sent as "phone".
			pramsMap.put("type", loginType.toLowerCase());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "e is : " + e.getMessage());
		}
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "客户端升级信息更新 ： " + pramsMap.toString());
		}
		return pramsMap;
	}

	/**
	 * @description 客户端挣钱模式切换
	 */
	public static JSONObject pramsClientMakeMoneyMode(int mode) {
		JSONObject pramsMap = pramsNromal();
		try {
			// mode and mode2 go under separate keys, so each request changes only one of them.
			pramsMap.put("mode", mode);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "e is : " + e.getMessage());
		}
		return pramsMap;
	}

	/**
	 * @description 客户端挣钱模式切换2
	 */
	public static JSONObject pramsClientMakeMoneyMode2(int mode2) {
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("mode2", mode2);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "e is : " + e.getMessage());
		}
		return pramsMap;
	}

	/**
	 * @description 查询任务状态
	 * @param tid
	 *            任务id
	 */
	public static JSONObject pramsSerachTastData(String tid) {
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("tid", tid);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "e is : " + e.getMessage());
		}
		return pramsMap;
	}

}
