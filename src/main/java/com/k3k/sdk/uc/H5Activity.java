/*
 * Shows the bundled index.html in a WebView and wires it to a ResponderManager. The page calls
 * canHandleRequest and handleRequest on the JavaScript object named "ResponderManager". Each
 * response that a responder sends comes back as a call to the page's onResponse function. Every
 * lifecycle callback, permission result and activity result is forwarded to the same manager.
 * Start-side callbacks forward after super; pause, stop and destroy forward before it.
 */
package com.k3k.sdk.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.k3k.lib.base.Utils;
import com.k3k.lib.responder.ResponderManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Launcher activity: shows the H5 page in a WebView, hands the page's requests to the responders
 * through the "ResponderManager" bridge, and their responses back to the page's onResponse.
 */
public class H5Activity extends Activity
{
	private static final String PAGE_URL = "file:///android_asset/index.html";
	
	private WebView mWebView;
	
	private ResponderManager mResponderMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must run first: SDKManager reads its config file through Utils on its first lookup,
		// and Utils needs this init before then.
		Utils.init(this);
		
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		setContentView(mWebView);
		
		mResponderMgr = new ResponderManager()
		{
			@Override
			protected void sendResponse(final String response)
			{
				// WebView calls must be made on the UI thread, and bridge calls arrive on a
				// WebView background thread, so the script is posted to the UI thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// JSONObject.quote turns the response into a quoted, escaped string
						// literal. For example, {"a":1} is evaluated as onResponse("{\"a\":1}"),
						// and the page gets the text to parse.
						mWebView.evaluateJavascript("onResponse(" + JSONObject.quote(response) + ")", null);
					}
				});
			}
			
			@Override
			protected ArrayList<String> getResponderList()
			{
				// These are the full class names of the responders. The page reaches them by the
				// short names Vibrate and NetworkMonitor.
				ArrayList<String> responders = new ArrayList<String>();
				responders.add("com.k3k.device.extend.Vibrate");
				responders.add("com.k3k.device.extend.NetworkMonitor");
				return responders;
			}
		};
		
		// The interface is added before loadUrl because it is only injected into pages loaded
		// after it is added. Only the @JavascriptInterface methods can be called from the script.
		mWebView.addJavascriptInterface(new Object()
		{
			@JavascriptInterface
			public boolean canHandleRequest(String request)
			{
				return mResponderMgr.canHandleRequest(request);
			}
			
			@JavascriptInterface
			public String handleRequest(String request)
			{
				return mResponderMgr.handleRequest(request);
			}
		}, "ResponderManager");
		mWebView.loadUrl(PAGE_URL);
		
		// This gives the responders this activity, which stopping a vibration depends on.
		mResponderMgr.onCreate(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		mResponderMgr.onStart();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		mResponderMgr.onRestart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mResponderMgr.onResume();
	}
	
	@Override
	protected void onPause()
	{
		mResponderMgr.onPause();
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		mResponderMgr.onStop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		mResponderMgr.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		mResponderMgr.onNewIntent(intent);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mResponderMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		mResponderMgr.onActivityResult(requestCode, resultCode, data);
	}
}
