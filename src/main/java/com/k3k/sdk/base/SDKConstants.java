/*
 * Request type codes, read from a request's requestType field and matched in
 * SDKBase.handleRequest. Codes 1 to 7 each have a hook there, while APP_RESUME has no case and
 * falls through to handleCustom.
 */
package com.k3k.sdk.base;

public class SDKConstants
{
	public static final int REQUEST_TYPE_LOGIN = 1;
    public static final int REQUEST_TYPE_LOGOUT = 2;
    public static final int REQUEST_TYPE_SWITCH = 3;
    public static final int REQUEST_TYPE_PAY = 4;
    public static final int REQUEST_TYPE_SHARE = 5;
    /** 实名认证状态信息 */
    public static final int REQUEST_TYPE_NAMEAUTH_STATUS = 6;
    /** 实名认证弹出框 */
    public static final int REQUEST_TYPE_NAMEAUTH_POP = 7;
    
    /** APP 生命周期 APP, 被拉起后回调 */
    public static final int REQUEST_TYPE_APP_RESUME = 8;
}
