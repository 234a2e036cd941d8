/*
 * Turns a responder's integer request type into a call to one of seven named hooks. Each hook
 * returns "false" until a subclass overrides it.
 */
package com.k3k.sdk.base;

import com.k3k.lib.responder.Responder;

import org.json.JSONObject;

public abstract class SDKBase extends Responder
{
	protected SDKBase()
	{
		
	}
	
	/**
	 * Final, so subclasses override the hooks rather than the switch. Codes 1 to 7 from
	 * SDKConstants each pick a hook. Any other code, such as APP_RESUME (8), goes to handleCustom
	 * along with its type.
	 */
	@Override
	public final String handleRequest(int requestType, JSONObject param)
	{
		switch (requestType)
		{
		case SDKConstants.REQUEST_TYPE_LOGIN:
			return handleLogin(param);
		case SDKConstants.REQUEST_TYPE_LOGOUT:
			return handleLogout(param);
		case SDKConstants.REQUEST_TYPE_SWITCH:
			return handleSwitch(param);
		case SDKConstants.REQUEST_TYPE_PAY:
			return handlePay(param);
		case SDKConstants.REQUEST_TYPE_SHARE:
			return handleShare(param);
		case SDKConstants.REQUEST_TYPE_NAMEAUTH_STATUS:
			return handleNameAuthStatus(param);
		case SDKConstants.REQUEST_TYPE_NAMEAUTH_POP:
			return handleNameAuthPop(param);
		default:
			return handleCustom(requestType, param);
		}
	}
	
	/**
	 * Catch-all for unlisted codes. "false" is also the reply ResponderManager uses for failed
	 * requests.
	 */
	protected String handleCustom(int requestType, JSONObject param)
	{
		return "false";
	}
	
	protected String handleLogin(JSONObject param)
	{
		return "false";
	}
	
	protected String handleLogout(JSONObject param) {
		return "false";
	}
	
	protected String handleSwitch(JSONObject param) {
		return "false";
	}

	protected String handlePay(JSONObject param) {
		return "false";
	}
	
	protected String handleShare(JSONObject param) {
		return "false";
	}
	
	protected String handleNameAuthStatus(JSONObject param) {
		return "false";
	}

	protected String handleNameAuthPop(JSONObject param) {
		return "false";
	}
}
