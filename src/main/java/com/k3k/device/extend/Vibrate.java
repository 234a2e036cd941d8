/*
 * Drives the device vibrator for the client. A start request vibrates for the time given in its
 * arguments, and a stop request cancels any vibration. Pausing or destroying the responder also
 * cancels, so vibration does not continue in the background.
 */
package com.k3k.device.extend;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.k3k.lib.responder.Responder;

import org.json.JSONException;
import org.json.JSONObject;

public class Vibrate extends Responder {

	private static final String RESPONDER_NAME = "Vibrate";
	private static final int REQUEST_TYPE_START = 101;
	private static final int REQUEST_TYPE_STOP = 102;

	private static final String KEY_TIME = "time";

	public Vibrate() {
		super();
	}

	@Override
	public void onPause() {
		stop();
	}

	@Override
	public void onDestroy() {
		stop();
	}

	@Override
	public String handleRequest(int type, JSONObject args) {
		String result = "false";

		switch (type) {
		case REQUEST_TYPE_START:
			result = start(args);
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
	 * Needs a numeric "time" entry, used as milliseconds. If it is missing or not numeric, the
	 * method returns "false" without touching the vibrator.
	 */
	private String start(JSONObject args) {
		String result = "false";

		long time = 0;
		try {
			time = args.getLong(KEY_TIME);
		} catch (JSONException e) {
			return result;
		}

		Vibrator vibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		// hasVibrator exists only from API 11, so older devices skip the check and vibrate
		// directly.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				&& !vibrator.hasVibrator()) {
			return result;
		}
		vibrator.vibrate(time);
		result = "true";

		return result;
	}

	/**
	 * Cancels unconditionally and reports "true" even when nothing is vibrating.
	 */
	private String stop() {
		String result = "false";

		Vibrator vibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.cancel();
		result = "true";

		return result;
	}
}
