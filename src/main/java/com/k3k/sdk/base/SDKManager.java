package com.k3k.sdk.base;

import com.k3k.lib.base.Utils;

import org.json.JSONObject;

/**
 * Reads the SDK config that ships in the app's assets, one object per SDK section. The file is read
 * once, on the first lookup, so Utils.init must have run before then.
 */
public class SDKManager
{
	private static final String CONFIG_FILE = "sdk_config.json";
	
	private static JSONObject mConfig = null;
	
	/**
	 * A missing file, section or key gives defaultValue.
	 */
	public static synchronized String getConfig(String sdkName, String key, String defaultValue)
	{
		if(mConfig == null)
		{
			// Set before reading, so a missing or unparsable file leaves an empty object and is
			// never read again on later lookups.
			mConfig = new JSONObject();
			byte[] data = Utils.readFile(CONFIG_FILE);
			if(data != null)
			{
				try
				{
					mConfig = new JSONObject(new String(data, "UTF-8"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		JSONObject section = mConfig.optJSONObject(sdkName);
		if(section == null)
			return defaultValue;
		
		return section.optString(key, defaultValue);
	}
}
