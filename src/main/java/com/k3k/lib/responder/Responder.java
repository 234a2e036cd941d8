/*
 * Base for a named request handler: it receives Activity lifecycle calls and requests from a
 * ResponderManager, and replies through that manager, tagged with getName(). Every hook here does
 * nothing by default.
 */
package com.k3k.lib.responder;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public abstract class Responder
{
	protected Activity mContext;
	
	protected ResponderManager mResponderMgr;
	
	protected Responder()
	{
		
	}
	
	public void onCreate()
	{
		
	}
	
	public void onStart()
	{
		
	}
	
	public void onStop()
	{
		
	}

	public void onRestart()
	{
		
	}
	
	public void onPause()
	{
		
	}
	
	public void onResume()
	{
		
	}
	
	public void onDestroy()
	{
		
	}

	public void onNewIntent(Intent intent) {
		
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * The manager calls this just before onCreate, so mContext and mResponderMgr are set for every
	 * later hook. sendResponse depends on mResponderMgr being set here.
	 */
	public void initialize(Activity context, ResponderManager responderMgr)
	{
		mContext = context;
		mResponderMgr = responderMgr;
	}
	
	public abstract String handleRequest(int requestType, JSONObject param);
	
	/**
	 * Serves both as the key the manager stores this responder under and as the name field of each
	 * response it sends.
	 */
	protected abstract String getName();
	
	public final boolean sendResponse(int requestType, String errorCode, String[] paramKeys, Object[] paramValues)
	{
		return mResponderMgr.sendResponse(getName(), requestType, errorCode, paramKeys, paramValues);
	}
}
