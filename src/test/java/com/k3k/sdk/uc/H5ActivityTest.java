/*
 * Starts H5Activity through Page and checks the whole bridge. It covers the application class and
 * what SDKCore keeps, the loaded page, and which names can be handled. It checks how bad requests
 * are refused and how Responder.sendResponse builds what the page receives. It also checks that
 * pause, stop and destroy reach the responders, and that the config comes from the shipped
 * sdk_config.json.
 */
package com.k3k.sdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Vibrator;

import com.k3k.lib.base.Utils;
import com.k3k.lib.responder.Responder;
import com.k3k.sdk.base.SDKManager;

import cn.uc.paysdk.SDKCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest
{
	@Test
	public void startShowsThePageWithTheBridgeAndBoundResponders() throws Exception
	{
		Page page = new Page();
		
		assertTrue(RuntimeEnvironment.getApplication() instanceof H5Application);
		// The running application must be the same object that SDKCore holds.
		assertSame(RuntimeEnvironment.getApplication(), SDKCore.mApplication);
		assertEquals("file:///android_asset/index.html", shadowOf(page.webView).getLastLoadedUrl());
		// The page script must define the onResponse function that H5Activity calls with each
		// response.
		assertTrue(new String(Utils.readFile("index.html"), "UTF-8").contains("function onResponse("));
		assertTrue(page.canHandleRequest("Vibrate"));
		assertTrue(page.canHandleRequest("NetworkMonitor"));
		// Stopping uses the responder's activity, which only binding gives it.
		assertEquals("true", page.request("{\"name\":\"Vibrate\",\"requestType\":102}"));
	}
	
	@Test
	public void badRequestsAnswerFalse() throws Exception
	{
		Page page = new Page();
		
		// Empty text, broken JSON, a missing or empty name, an unknown responder and a missing
		// requestType are all answered "false" rather than thrown.
		assertEquals("false", page.request(""));
		assertEquals("false", page.request("{name"));
		assertEquals("false", page.request("{\"requestType\":101}"));
		assertEquals("false", page.request("{\"name\":\"\",\"requestType\":101}"));
		assertEquals("false", page.request("{\"name\":\"Camera\",\"requestType\":101}"));
		assertEquals("false", page.request("{\"name\":\"Vibrate\",\"time\":100}"));
		assertFalse(page.canHandleRequest(""));
		assertFalse(page.canHandleRequest("Camera"));
		try
		{
			// Lookup by name throws instead of returning null, and the message names the
			// responder.
			page.manager().getResponder("Camera");
			fail("an unknown responder was found");
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getMessage().contains("Camera"));
		}
	}
	
	@Test
	public void responsesReachThePage() throws Exception
	{
		Page page = new Page();
		Responder vibrate = page.manager().getResponder("Vibrate");
		
		// Keys and values pair up by index and are added next to requestType and errorCode. A key
		// "name" replaces the responder's own name, which is why "Shake" comes back.
		assertTrue(vibrate.sendResponse(101, "0", new String[] {"time", "name"}, new Object[] {5, "Shake"}));
		JSONObject response = page.lastResponse();
		assertEquals(101, response.getInt("requestType"));
		assertEquals("0", response.getString("errorCode"));
		assertEquals(5, response.getInt("time"));
		assertEquals("Shake", response.getString("name"));
		
		// Null keys and values send only the fixed fields, the responder's name included.
		assertTrue(vibrate.sendResponse(102, "-1", null, null));
		assertEquals("Vibrate", page.lastResponse().getString("name"));
		String sent = page.lastScript();
		
		// Arrays of unequal length, or keys without values, are refused, and the unchanged script
		// object shows nothing reached the page.
		assertFalse(vibrate.sendResponse(101, "0", new String[] {"a", "b"}, new Object[] {1}));
		assertFalse(vibrate.sendResponse(101, "0", new String[] {"a"}, null));
		assertSame(sent, page.lastScript());
	}
	
	@Test
	public void lifecycleReachesTheResponders() throws Exception
	{
		Page page = new Page();
		Vibrator vibrator = (Vibrator) page.activity.getSystemService(Context.VIBRATOR_SERVICE);
		Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		
		// A minute-long vibration is still running at the pause, so only the forwarded onPause can
		// have stopped it.
		assertEquals("true", page.request("{\"name\":\"Vibrate\",\"requestType\":101,\"time\":60000}"));
		assertTrue(shadowOf(vibrator).isVibrating());
		page.controller.pause();
		assertFalse(shadowOf(vibrator).isVibrating());
		
		assertEquals("true", page.request("{\"name\":\"NetworkMonitor\",\"requestType\":101}"));
		assertEquals(1, shadowOf(page.activity.getApplication()).getReceiversForIntent(connectivity).size());
		// The receiver that the start registered is gone once the activity has stopped and been
		// destroyed.
		page.controller.stop().destroy();
		assertEquals(0, shadowOf(page.activity.getApplication()).getReceiversForIntent(connectivity).size());
	}
	
	@Test
	public void configComesFromTheShippedFile() throws Exception
	{
		// Starting the activity runs Utils.init, which SDKManager needs before its first lookup.
		new Page();
		
		assertEquals("YOUR_QQ_APP_ID", Constants.QQ_APP_ID);
		assertEquals("YOUR_QQ_APP_KEY", Constants.QQ_APP_KEY);
		assertEquals("YOUR_WX_APP_ID", Constants.WX_APP_ID);
		assertEquals("YOUR_WX_APP_KEY", Constants.WX_APP_KEY);
		assertEquals("YOUR_SAND_BOX_APP_KEY", Constants.SAND_BOX_APP_KEY);
		assertEquals("YOUR_PRODUCTION_APP_KEY", Constants.PRODUCTION_APP_KEY);
		// A missing key gives back the default, here null, and so does a key missing from the Wx
		// section.
		assertNull(SDKManager.getConfig(Constants.SDK_NAME, "QQAppSecret", null));
		assertEquals("none", SDKManager.getConfig("Wx", "QQAppID", "none"));
	}
}
