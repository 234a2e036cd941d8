package com.k3k.sdk.uc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.k3k.lib.responder.ResponderManager;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The H5 page as the tests and the launcher play it: it starts H5Activity, calls the bridge's
 * JavaScript methods as the page's script would, and reads what the app handed to onResponse.
 */
public class Page
{
	public final ActivityController<H5Activity> controller;
	public final H5Activity activity;
	public final WebView webView;
	public final Object bridge;
	
	public Page()
	{
		controller = Robolectric.buildActivity(H5Activity.class).setup();
		activity = controller.get();
		// The activity's only content view is the WebView it set with setContentView.
		webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// This is the object H5Activity added, so calls here run the app's own bridge code.
		bridge = shadowOf(webView).getJavascriptInterface("ResponderManager");
	}
	
	public ResponderManager manager()
	{
		// Read by reflection, so this name must match the field in H5Activity.
		return ReflectionHelpers.getField(activity, "mResponderMgr");
	}
	
	public String request(String json) throws Exception
	{
		return (String) call("handleRequest", json);
	}
	
	public boolean canHandleRequest(String name) throws Exception
	{
		return (Boolean) call("canHandleRequest", name);
	}
	
	/** The script the app last evaluated in the page, once the main looper has run. */
	public String lastScript()
	{
		// Responses are posted with runOnUiThread, so the main looper must run before the last
		// script is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastEvaluatedJavascript();
	}
	
	/** The response in the last onResponse("...") call, or null when there was none. */
	public JSONObject lastResponse() throws Exception
	{
		String script = lastScript();
		if(script == null)
			return null;
		
		String prefix = "onResponse(";
		if(!script.startsWith(prefix) || !script.endsWith(")"))
			throw new AssertionError("not an onResponse call: " + script);
		
		String argument = script.substring(prefix.length(), script.length() - 1);
		// The argument is a quoted string literal. nextValue unquotes it, so
		// onResponse("{\"a\":1}") yields {"a":1}.
		return new JSONObject((String) new JSONTokener(argument).nextValue());
	}
	
	/** Only methods marked @JavascriptInterface are reachable from the page. */
	private Object call(String method, String argument) throws Exception
	{
		Method m = bridge.getClass().getMethod(method, String.class);
		// Refuses methods the page's script could not call, so the tests cannot reach more than
		// the page can.
		if(m.getAnnotation(JavascriptInterface.class) == null)
			throw new AssertionError(method + " is not reachable from JavaScript");
		
		m.setAccessible(true);
		return m.invoke(bridge, argument);
	}
}
