/*
 * Checks the Vibrate responder through the page bridge. Type 101 with a time in milliseconds
 * starts the shadow vibrator for that long, and 102 stops it. A missing time, an unknown type or a
 * device without a vibrator is answered "false".
 */
package com.k3k.device.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.k3k.sdk.uc.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibrateTest
{
	@Test
	public void vibratesForTheTimeAndStops() throws Exception
	{
		Page page = new Page();
		ShadowVibrator vibrator = shadowOf((Vibrator) page.activity.getSystemService(Context.VIBRATOR_SERVICE));
		
		assertEquals("true", page.request("{\"name\":\"Vibrate\",\"requestType\":101,\"time\":1500}"));
		assertTrue(vibrator.isVibrating());
		// The time is passed through unchanged as the length of the vibration.
		assertEquals(1500, vibrator.getMilliseconds());
		
		assertEquals("true", page.request("{\"name\":\"Vibrate\",\"requestType\":102}"));
		assertFalse(vibrator.isVibrating());
	}
	
	@Test
	public void refusesWithoutTimeVibratorOrKnownType() throws Exception
	{
		Page page = new Page();
		ShadowVibrator vibrator = shadowOf((Vibrator) page.activity.getSystemService(Context.VIBRATOR_SERVICE));
		
		assertEquals("false", page.request("{\"name\":\"Vibrate\",\"requestType\":101}"));
		assertEquals("false", page.request("{\"name\":\"Vibrate\",\"requestType\":103,\"time\":1500}"));
		// The shadow lets the test remove the vibrator; the request must then be refused, and
		// nothing may vibrate.
		vibrator.setHasVibrator(false);
		assertEquals("false", page.request("{\"name\":\"Vibrate\",\"requestType\":101,\"time\":1500}"));
		assertFalse(vibrator.isVibrating());
	}
}
