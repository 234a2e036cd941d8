/*
 * Reports connectivity changes to the responder's client: start registers a broadcast receiver,
 * and each connectivity broadcast classifies the active network and sends a response with a
 * network type code and a 0–4 signal level. The signal level is a field that several paths share.
 * The Wi-Fi branch computes it inside the receiver from RSSI, while on mobile networks a
 * phone-state listener, registered on the first mobile broadcast, rewrites it whenever signal
 * strengths change. stop, also run from onDestroy, unregisters both the receiver and the listener.
 */
package com.k3k.device.extend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.k3k.lib.responder.Responder;

import org.json.JSONObject;

public class NetworkMonitor extends Responder {

	private static final String RESPONDER_NAME = "NetworkMonitor";
	/**
	 * Request codes accepted by handleRequest; any other code returns "false". Responses sent from
	 * the receiver reuse the start code.
	 */
	private static final int REQUEST_TYPE_START = 101;
	private static final int REQUEST_TYPE_STOP = 102;

	public TelephonyManager mTelephonyManager;
	/**
	 * Holds the 0–4 level sent with every broadcast. It is not reset when the network drops or
	 * changes type, so a response carries the last level written, which on mobile is whatever the
	 * listener last reported (0 before its first callback).
	 */
	public int signalLevel;

	private static final String KEY_NETWORK_TYPE = "networkType";
	private static final String KEY_NETWORK_SIGNAL = "networkSignal";

	/**
	 * Codes sent under networkType. MOBILE covers mobile subtypes that are not mapped and
	 * connected transports other than mobile or Wi-Fi.
	 */
	private static final int NETWORK_TYPE_NONE = 0;
	private static final int NETWORK_TYPE_MOBILE = 1;
	private static final int NETWORK_TYPE_WIFI = 2;
	private static final int NETWORK_TYPE_2G = 3;
	private static final int NETWORK_TYPE_3G = 4;
	private static final int NETWORK_TYPE_4G = 5;

	private BroadcastReceiver mReceiver;
	private MyPhoneStateListener mPhoneStateListener;

	public NetworkMonitor() {
		super();

		// A null receiver means the monitor is not started; start and stop both test this.
		mReceiver = null;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver and the signal listener so they do not outlive this responder;
		// safe when never started because stop checks for null.
		stop();
	}

	@Override
	public String handleRequest(int type, JSONObject args) {
		String result = "false";

		switch (type) {
		case REQUEST_TYPE_START:
			result = start();
			break;
		case REQUEST_TYPE_STOP:
			result = stop();
			break;
		}

		return result;
	}

	@Override
	protected String getName() {
		return RESPONDER_NAME;
	}

	/**
	 * Repeated calls while the receiver is registered register nothing new and still return
	 * "true".
	 */
	private String start() {

		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {

					String action = intent.getAction();
					if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
						return;

					ConnectivityManager connectivityManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();
					// Stays NONE when there is no active network or it is not connected; a
					// response is still sent in that case.
					int networkType = NETWORK_TYPE_NONE;
					if (networkInfo != null && networkInfo.isConnected()) {

						if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

							// One signal listener is registered on the first mobile connectivity
							// broadcast; stop unregisters it.
							if (mPhoneStateListener == null) {
								mPhoneStateListener = new MyPhoneStateListener();
								mTelephonyManager = (TelephonyManager) context
										.getSystemService(Context.TELEPHONY_SERVICE);
								mTelephonyManager.listen(mPhoneStateListener,
										PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
							}

							// Maps the radio subtype to a generation, for example HSPA to 3G and
							// LTE to 4G.
							switch (networkInfo.getSubtype()) {
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_IDEN:
								networkType = NETWORK_TYPE_2G;
								break;
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_EHRPD:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_HSPAP:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
								networkType = NETWORK_TYPE_3G;
								break;
							case TelephonyManager.NETWORK_TYPE_LTE:
								networkType = NETWORK_TYPE_4G;
								break;
							// Subtypes without a constant here are matched by name,
							// case-insensitively, and anything unrecognised falls back to the
							// generic mobile code.
							default:
								String subTypeName = networkInfo.getSubtypeName();
								if (subTypeName.equalsIgnoreCase("TD-SCDMA") ||
										subTypeName.equalsIgnoreCase("WCDMA") ||
										subTypeName.equalsIgnoreCase("CDMA2000")) {
									networkType = NETWORK_TYPE_3G;
								} else {
									networkType = NETWORK_TYPE_MOBILE;
								}
								break;
							}
						} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							WifiManager wifiManager = (WifiManager) mContext
									.getSystemService(Context.WIFI_SERVICE);
							WifiInfo wi = wifiManager.getConnectionInfo();
							// RSSI in dBm is banded, and the bands are tested in order, so shared
							// edges go to the higher level: -55 gives 4, -62 gives 3, -70 gives 3,
							// -85 gives 2, -100 gives 1, and anything below -100 or above 0 gives
							// 0.
							signalLevel = wi.getRssi();
							if (signalLevel >= -55 && signalLevel <= 0) {
								signalLevel = 4;
							} else if (signalLevel >= -70 && signalLevel <= -55) {
								signalLevel = 3;
							} else if (signalLevel >= -85 && signalLevel <= -70) {
								signalLevel = 2;
							} else if (signalLevel >= -100 && signalLevel <= -85) {
								signalLevel = 1;
							} else {
								signalLevel = 0;
							}
							System.out.print(signalLevel);
							networkType = NETWORK_TYPE_WIFI;
						}
						else
						{
							networkType = NETWORK_TYPE_MOBILE;
						}
					}
					// Keys and values pair by index, so both arrays must keep the same order and
					// length.
					String[] infoKeys = {KEY_NETWORK_TYPE, KEY_NETWORK_SIGNAL};
					Object[] infoValues = {networkType, signalLevel};
					sendResponse(REQUEST_TYPE_START, "", infoKeys, infoValues);
				}
			};

			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(mReceiver, filter);
		}
		return "true";
	}

	/**
	 * Always returns "true", whether or not anything was registered. mTelephonyManager is assigned
	 * together with the listener, so it is non-null whenever the listener is.
	 */
	private String stop() {
		String result = "false";

		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (mPhoneStateListener != null) {
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mPhoneStateListener = null;
		}
		result = "true";
		return result;
	}

	/**
	 * Updates only the shared level and sends no response itself; the value reaches the client
	 * with the next connectivity broadcast.
	 */
	private class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			int asu = signalStrength.getGsmSignalStrength();
			// An asu of 99 means unknown. Readings of 0–2 or 99 give 0, 3–4 give 1, 5–7 give 2,
			// 8–11 give 3 and 12 or more give 4; for example, asu 10 gives 3.
			if ((asu > 2) && (asu != 99)) {
				if (asu >= 12) {
					signalLevel = 4;
				} else if (asu >= 8) {
					signalLevel = 3;
				} else if (asu >= 5) {
					signalLevel = 2;
				} else {
					signalLevel = 1;
				}
			} else {
				signalLevel = 0;
			}
		}
	}
}
