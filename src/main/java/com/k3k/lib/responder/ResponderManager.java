/*
 * Keeps a map from responder name to Responder, built in the constructor by instantiating the
 * class names a subclass lists. Lifecycle calls from the Activity are forwarded to every non-null
 * responder, and onCreate first wires each one to the Activity and this manager. Incoming JSON
 * requests are routed by their name field. Responders reply through sendResponse, which builds a
 * JSON string and passes it to the subclass's transport.
 */
package com.k3k.lib.responder;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponderManager
{
	/**
	 * Keyed by Responder.getName() and filled only by loadResponders.
	 */
	protected HashMap<String, Responder> mResponders;
	
	protected ResponderManager()
	{
		mResponders = new HashMap<String, Responder>();
		
		// This runs during construction, so the subclass's getResponderList is called before the
		// subclass's own field initializers and constructor body have run.
		loadResponders();
	}
	
	/**
	 * Order among responders follows HashMap iteration, which is not defined. Each responder is
	 * initialized before its own onCreate.
	 */
	public final void onCreate(Activity context)
	{
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.initialize(context, this);
				responder.onCreate();
			}
		}
	}
	
	public final void onNewIntent(Intent intent) {
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.onNewIntent(intent);
			}
		}
	}
	
	public final void onStart()
	{
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.onStart();
			}
		}
	}
	
	public final void onStop()
	{
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.onStop();
			}
		}
	}
	
	public final void onRestart()
	{
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.onRestart();
			}
		}
	}
	
	public final void onPause()
	{
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.onPause();
			}
		}
	}
	
	public final void onResume()
	{
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.onResume();
			}
		}
	}
	
	public final void onDestroy()
	{
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.onDestroy();
			}
		}
	}
	
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Set<Entry<String, Responder>> entries = mResponders.entrySet();
		for(Entry<String, Responder> entry : entries)
		{
			Responder responder = entry.getValue();
			if(responder != null)
			{
				responder.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Unlike the request path, an unknown name throws here instead of returning "false".
	 */
	public final Responder getResponder(String name) throws RuntimeException
	{
		Responder responder = mResponders.get(name);
		if(responder != null)
		{
			return responder;
		}
		
		throw new RuntimeException("Responder is not exist, name = " + name + ".");
	}
	
	/**
	 * Looks up the whole string as a responder name without parsing it as JSON.
	 */
	public final boolean canHandleRequest(String request)
	{
		if(request == null || request.isEmpty())
			return false;
		
		return (mResponders.get(request) != null);
	}
	
	/**
	 * Returns the responder's string result, or "false" for empty input, unparsable JSON, a
	 * missing name, an unknown name, or a missing or non-integer requestType. Example:
	 * {"name":"Uc","requestType":4} reaches a responder named Uc with type 4, and the whole parsed
	 * object becomes its param.
	 */
	public final String handleRequest(String request)
	{
		if(request == null || request.isEmpty())
			return "false";
		
		try
		{
			JSONObject jsonRequest = new JSONObject(request);
			
			String name = jsonRequest.getString("name");
			if(name == null || name.isEmpty())
			{
				return "false";
			}
			
			Responder responder = mResponders.get(name);
			if(responder == null)
			{
				return "false";
			}
			
			int requestType = jsonRequest.getInt("requestType");
			return responder.handleRequest(requestType, jsonRequest);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return "false";
	}
	
	/**
	 * Keys and values must both be null, or both non-null with equal lengths. Otherwise it returns
	 * false and sends nothing. For keys {"a"} and values {1, 2} it returns false. When both are
	 * null, the message holds only name, requestType and errorCode.
	 */
	public final boolean sendResponse(String name, int requestType, String errorCode, String[] paramKeys, Object[] paramValues)
	{
		if((paramKeys != null || paramValues != null) && (paramKeys == null || paramValues == null || paramKeys.length != paramValues.length))
			return false;
		
		String response = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("requestType", requestType);
		params.put("errorCode", errorCode);
		if(paramKeys != null)
		{
			for(int i = 0; i < paramKeys.length; ++i)
			{
				// Extra pairs are put after the fixed fields, so a key such as errorCode here
				// overwrites the value set above.
				params.put(paramKeys[i], paramValues[i]);
			}
		}
		
		JSONObject param = null;
		try {
			param = new JSONObject(params);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		if(param == null)
			return false;
		
		response = param.toString();
		if(response == null || response.length() == 0)
			return false;
		
		// Delivery is left to the subclass. True means a message was built and handed over, not
		// that it arrived.
		sendResponse(response);
		
		return true;
	}
	
	protected abstract void sendResponse(String response);
	
	protected abstract ArrayList<String> getResponderList();
	
	private void loadResponders()
	{
		ArrayList<String> responders = getResponderList();
		if(responders == null || responders.size() == 0)
			return;
		
		// If two classes report the same name, the later one in the list replaces the earlier one.
		for(String classStr : responders)
		{
			Responder responder = createResponder(classStr);
			if(responder != null)
			{
				String name = responder.getName();
				mResponders.put(name, responder);
			}
		}
	}
	
	private Responder createResponder(String classStr)
	{
		if(classStr == null || classStr.isEmpty())
			return null;
		
		try
		{
			// Needs a fully qualified class name. A class that fails to load or has no accessible
			// no-argument constructor is logged and skipped. A class that is not a Responder is
			// skipped without logging.
			Class<?> loadedClass = Class.forName(classStr);
			if(Responder.class.isAssignableFrom(loadedClass))
			{
				return (Responder) loadedClass.newInstance();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return null;
	}
}
