/*
 * Drives the NetworkMonitor responder through the page bridge on Robolectric. Request type 101
 * starts it and 102 stops it. Each check makes a network active in the shadow ConnectivityManager,
 * sends the connectivity broadcast, and reads networkType and networkSignal from the response the
 * page received. The tables pin Wi-Fi RSSI and mobile ASU readings to levels 0 to 4, and each
 * network kind to a type number. The last test checks that starting twice registers one receiver
 * and that stopping removes it.
 */
package com.k3k.device.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.k3k.sdk.uc.Page;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest
{
	/**
	 * These are the requests as the page sends them: the name picks the responder and requestType
	 * picks the action.
	 */
	private static final String START = "{\"name\":\"NetworkMonitor\",\"requestType\":101}";
	private static final String STOP = "{\"name\":\"NetworkMonitor\",\"requestType\":102}";
	
	private Page mPage;
	
	@Before
	public void setUp()
	{
		mPage = new Page();
	}
	
	@Test
	public void reportsWifiTypeAndLevel() throws Exception
	{
		assertEquals("true", mPage.request(START));
		// Each pair is an RSSI in dBm and the level expected for it. -100 still gives 1, while one
		// dBm lower, -101, gives 0.
		int[][] rssiToLevel = {{-55, 4}, {-70, 3}, {-85, 2}, {-100, 1}, {-101, 0}};
		for(int[] pair : rssiToLevel)
		{
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setRssi(pair[0]);
			// The level follows the connection info of WifiManager, so it is set before connect
			// sends the broadcast.
			shadowOf((WifiManager) mPage.activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
			
			JSONObject response = connect(ConnectivityManager.TYPE_WIFI, 0, "");
			assertEquals("NetworkMonitor", response.getString("name"));
			assertEquals(101, response.getInt("requestType"));
			// Wi-Fi reports type 2, with subtype 0 and no subtype name.
			assertEquals(2, response.getInt("networkType"));
			assertEquals("rssi " + pair[0], pair[1], response.getInt("networkSignal"));
		}
	}
	
	@Test
	public void reportsMobileGenerationAndLevel() throws Exception
	{
		assertEquals("true", mPage.request(START));
		// The mobile type follows the subtype: EDGE gives 3, HSPA and TD-SCDMA give 4, and LTE
		// gives 5. NR and Ethernet both come back as 1. The TD-SCDMA subtype name is given in
		// lowercase and still maps to 4.
		assertEquals(3, connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE").getInt("networkType"));
		assertEquals(4, connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, "HSPA").getInt("networkType"));
		assertEquals(5, connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE").getInt("networkType"));
		assertEquals(4, connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_TD_SCDMA, "td-scdma").getInt("networkType"));
		assertEquals(1, connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR").getInt("networkType"));
		assertEquals(1, connect(ConnectivityManager.TYPE_ETHERNET, 0, "").getInt("networkType"));
		
		// The level comes from the signal listener that the first mobile broadcast registered.
		int[][] asuToLevel = {{2, 0}, {3, 1}, {5, 2}, {8, 3}, {12, 4}, {99, 0}};
		for(int[] pair : asuToLevel)
		{
			setAsu(pair[0]);
			JSONObject response = connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
			assertEquals("asu " + pair[0], pair[1], response.getInt("networkSignal"));
		}
		
		// Once stopped, no signal listener is left to change the level that a later start reports.
		assertEquals("true", mPage.request(STOP));
		setAsu(12);
		assertEquals("true", mPage.request(START));
		shadowOf((ConnectivityManager) mPage.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		mPage.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(0, mPage.lastResponse().getInt("networkSignal"));
	}
	
	@Test
	public void reportsNoConnectionAndStops() throws Exception
	{
		assertEquals("true", mPage.request(START));
		// A second start is still answered "true", but the receiver count of one shows it adds no
		// second receiver.
		assertEquals("true", mPage.request(START));
		Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(1, shadowOf(mPage.activity.getApplication()).getReceiversForIntent(connectivity).size());
		
		shadowOf((ConnectivityManager) mPage.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		mPage.activity.sendBroadcast(connectivity);
		assertEquals(0, mPage.lastResponse().getInt("networkType"));
		
		// A network that exists but is DISCONNECTED also reports type 0, the same as no active
		// network.
		NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf((ConnectivityManager) mPage.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(disconnected);
		mPage.activity.sendBroadcast(connectivity);
		assertEquals(0, mPage.lastResponse().getInt("networkType"));
		
		// The script string is kept so it can be compared by identity: assertSame passes only if
		// no new script was evaluated after the stop.
		String reported = mPage.lastScript();
		assertEquals("true", mPage.request(STOP));
		assertEquals(0, shadowOf(mPage.activity.getApplication()).getReceiversForIntent(connectivity).size());
		connect(ConnectivityManager.TYPE_WIFI, 0, "");
		assertSame(reported, mPage.lastScript());
		// Type 103 is neither start nor stop, so it is refused.
		assertEquals("false", mPage.request("{\"name\":\"NetworkMonitor\",\"requestType\":103}"));
	}
	
	private void setAsu(int asu)
	{
		// ASU becomes dBm as asu * 2 - 113, so 12 gives -89 and 2 gives -109. 99 has no dBm and is
		// passed as Integer.MAX_VALUE, which the telephony classes use for an unavailable reading.
		int rssi = asu == 99 ? Integer.MAX_VALUE : asu * 2 - 113;
		// Only the GSM part carries the reading; the other technologies are built empty.
		SignalStrength strength = new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(rssi, 0, 0),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
		shadowOf((TelephonyManager) mPage.activity.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(strength);
	}
	
	/** Makes the given network the active one, announces it as the system would, and returns what the page got. */
	private JSONObject connect(int type, int subtype, String subtypeName) throws Exception
	{
		// The arguments are detailed state, type, subtype, availability and state; setSubtype then
		// sets the subtype name alongside the number.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
				NetworkInfo.State.CONNECTED);
		info.setSubtype(subtype, subtypeName);
		shadowOf((ConnectivityManager) mPage.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		// lastResponse idles the main looper, which delivers the broadcast to the started receiver
		// and runs the posted onResponse script.
		mPage.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return mPage.lastResponse();
	}
}
