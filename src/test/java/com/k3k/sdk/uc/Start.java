package com.k3k.sdk.uc;

import android.content.Intent;
import android.net.ConnectivityManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app on Robolectric as its device. Android creates H5Application and
 * H5Activity from the manifest; each line of the file named by -Drequests goes to the bridge as the
 * page would send it, and the request, its answer and any response that the page received after it
 * are printed. Then the activity is paused and destroyed. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run() throws Exception
	{
		String requests = System.getProperty("requests");
		// Fails before the app starts when no file of requests is named.
		if(requests == null || requests.isEmpty())
			throw new IllegalArgumentException("name a file of requests, one JSON object a line: -Drequests=FILE");
		
		Page page = new Page();
		// The system keeps the network it is on as a sticky broadcast, which each new receiver gets.
		page.activity.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		for(String line : Files.readAllLines(Paths.get(requests), StandardCharsets.UTF_8))
		{
			// Blank lines are skipped, not sent to the bridge.
			if(line.trim().isEmpty())
				continue;
			
			// Compared by identity below: a different String means the page received a response
			// during this request.
			String before = page.lastScript();
			System.out.println("request:  " + line);
			System.out.println("answer:   " + page.request(line));
			if(page.lastScript() != before)
				System.out.println("response: " + page.lastResponse());
		}
		// Runs pause, stop and destroy in that order, so responders release the vibrator and
		// receivers as they would on a device.
		page.controller.pause().stop().destroy();
		System.out.println("paused and destroyed");
	}
}
