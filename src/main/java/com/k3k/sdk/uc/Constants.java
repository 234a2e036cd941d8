/*
 * Holds the Uc SDK's error code strings, the JSON key names its requests and responses use, and
 * app identifiers. The QQ, WX and app-key values come from SDKManager's configuration, under the
 * section named by SDK_NAME. They are fetched once, when this class is first initialized. The
 * other identifiers are fixed literals.
 */
package com.k3k.sdk.uc;

import com.k3k.sdk.base.SDKManager;

public class Constants 
{
	/**
	 * Codes are strings so they can be passed as the errorCode argument of Responder.sendResponse.
	 * "0" means success, and the groups run 1000s for QQ, 2000s for WX and 3000s and 4000s for
	 * login, wakeup and pay states.
	 */
	public static final String ERR_SUCCEED = "0";
	public static final String ERR_UNKNOWN = "-1";
	public static final String ERR_LOGIN_RETURN_ERROR = "-1000";//返回数据错误
	public static final String ERR_LOGIN_CANCEL = "-2";//登录取消
	
	public static final String ERR_PAY_STATE_ERROR = "-1001";//支付状态错误
	public static final String ERR_PAY_STATE_UNKNOWN = "-1002";//支付状态未知

	public static final String ERR_QQ_USER_CANCEL = "1001";//用户取消登录
	public static final String ERR_QQ_LOGIN_FAIL = "1002";//登录失败
	public static final String ERR_QQ_NETWORK = "1003";//网络异常
	public static final String ERR_QQ_NOT_INSTALL = "1004";//QQ未安装
	public static final String ERR_QQ_NOT_SUPPORT_API = "1005";//QQ不支持api

	public static final String ERR_WX_NOT_INSTALL = "2000";//微信未安装
	public static final String ERR_WX_NOT_SUPPORT_API = "2001";//微信不支持api
	public static final String ERR_WX_USER_CANCEL = "2002";//用户取消微信登录
	public static final String ERR_WX_USER_DENY = "2003";//用户拒绝微信登录
	public static final String ERR_WX_LOGIN_FAIL = "2004";//登录失败

	public static final String ERR_GUEST_LOGIN_FAIL = "3000";// 游客登录失败

	public static final String ERR_LOGIN_TOKEN_INVALID = "3100";//Token无效
	public static final String ERR_LOGIN_NOT_REGISTER_REAL_NAME = "3101";//未实名注册
	public static final String ERR_LOGIN_CHECKING_TOKEN =  "3102";//正在检查Token有效性

	public static final String ERR_WAKEUP_NEED_USER_LOGIN = "3301";//唤醒界面需要用户进行登录
	public static final String ERR_WAKEUP_YSDK_LOGINING = "3302";//ysdk正在登录
	public static final String ERR_WAKEUP_NEED_USER_SELECT_ACCOUNT = "3303";//提示用户需要选择账号
	
	public static final String ERR_RELATION_NO_PERSON = "3201";
	/** 支付不能提交的情况 */
	public static final String ERR_PAY_USER_CANCEL = "4001";//取消支付
	public static final String ERR_PAY_PARAM_ERROR = "4002";//请求参数错误
	
	/**
	 * Section name passed to every SDKManager.getConfig call in this class.
	 */
	public static final String SDK_NAME = "Uc";
	
	private static final String KEY_QQ_APP_ID = "QQAppID";
	private static final String KEY_QQ_APP_KEY = "QQAppKey";
	/**
	 * Evaluated once during class initialization, so these final fields keep whatever the
	 * configuration held at that moment. Null is given as the last argument of each lookup.
	 */
	public static final String QQ_APP_ID = SDKManager.getConfig(SDK_NAME, KEY_QQ_APP_ID, null);
	public static final String QQ_APP_KEY = SDKManager.getConfig(SDK_NAME, KEY_QQ_APP_KEY, null);
	
	private static final String KEY_WX_APP_ID = "WXAppID";
	private static final String KEY_WX_APP_KEY = "WXAppKey";
	public static final String WX_APP_ID = SDKManager.getConfig(SDK_NAME, KEY_WX_APP_ID, null);
	public static final String WX_APP_KEY = SDKManager.getConfig(SDK_NAME, KEY_WX_APP_KEY, null);
	
	private static final String KEY_SAND_BOX_APP_KEY = "SandBoxAppKey";
	private static final String KEY_PRODUCTION_APP_KEY = "ProductionAppKey";
	public static final String SAND_BOX_APP_KEY = SDKManager.getConfig(SDK_NAME, KEY_SAND_BOX_APP_KEY, null);
	public static final String PRODUCTION_APP_KEY = SDKManager.getConfig(SDK_NAME, KEY_PRODUCTION_APP_KEY, null);
	
	/**
	 * Unlike the fields above, these are compile-time literals and are not read from
	 * configuration.
	 */
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_Key = "YOUR_APP_KEY";
	
	/** UC支付使用 */
	public static final String PAY_ID = "YOUR_PAY_ID";
	public static final String PAY_RSA_PRIVATE = "YOUR_PAY_RSA_PRIVATE_KEY";
	
	/** 特有参数 */
	public static final String KEY_NAME = "boxName";
	/**
	 * The string, not the constant's name, is the field name placed in request and response JSON
	 * objects.
	 */
	public static final String KEY_ICON_PATH = "iconPath";
	public static final String KEY_OPEN_ID = "openID";
	public static final String KEY_ACCESS_TOKEN = "accessToken";
	public static final String KEY_REFRESH_TOKEN = "refreshToken";
	public static final String KEY_PAY_TOKEN = "payToken";
	public static final String KEY_PF = "pf";
	public static final String KEY_PF_KEY = "pfKey";
	public static final String KEY_PLAYER = "playeruid";
	/**
	 * The key string is orderId, while the constant is named KEY_TRANSID.
	 */
	public static final String KEY_TRANSID = "orderId";
	public static final String KEY_PRICE = "price";
	public static final String KEY_SERIALNO = "serialno";
	public static final String KEY_EXT_INFO = "extInfo";
	public static final String KEY_SWITCH_USER = "switchUser";
	public static final String KEY_PARAM1 = "param1";
	public static final String KEY_PARAM2 = "param2";
	public static final String KEY_CAN_CHANGE = "canChange";
	public static final String KEY_SAVE_VALUE = "saveValue";
	public static final String KEY_QQ_APPID = "qqAppID";
	public static final String KEY_QQ_APPKEY = "qqAppKey";
	public static final String KEY_WX_APPID = "wxAppID";
	public static final String KEY_WX_APPKEY = "wxAppKey";
	public static final String KEY_PLATFORM = "platform";
	public static final String KEY_ZONE_ID = "zoneID";

	/** 返回参数 */
	public static final String KEY_RESP_LOGIN_PARAM1 = "resp_login_param1";
	/**
	 * Response key strings, numbered in sequence after resp_login_param1.
	 */
	public static final String KEY_RESP_LOGIN_PARAM2 = "resp_login_param2";
	public static final String KEY_RESP_LOGIN_PARAM3 = "resp_login_param3";
	public static final String KEY_RESP_LOGIN_PARAM4 = "resp_login_param4";
}
