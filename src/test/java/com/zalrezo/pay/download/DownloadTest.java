/*
 * Sets a Wi-Fi connection on the shadow ConnectivityManager, shows the float ball and clicks its
 * tip. It then waits until goody_bag.apk exists in the app's external files directory and the
 * download window's OK button is shown. The file's bytes are compared with what the fake backend
 * serves at /files/game.apk. Confirming must then start an ACTION_VIEW intent for that file with
 * the package-archive type.
 */
package com.zalrezo.pay.download;

import static com.zalrezo.pay.JobTestSupport.activity;
import static com.zalrezo.pay.JobTestSupport.authorize;
import static com.zalrezo.pay.JobTestSupport.click;
import static com.zalrezo.pay.JobTestSupport.idleUntil;
import static com.zalrezo.pay.JobTestSupport.loginAs;
import static com.zalrezo.pay.JobTestSupport.register;
import static com.zalrezo.pay.JobTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zalrezo.pay.JobTestSupport;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The float ball's tip leads to the companion app, which is not installed: on Wi-Fi the SDK
 * downloads the file the backend names while its download window shows, and once the user
 * confirms, hands the finished file to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Test
	public void companionAppIsDownloadedAndInstalled() throws Exception {
		authorize();
		register("down01", "secret123");
		assertNotNull(loginAs("down01", "secret123"));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is reported as a connected Wi-Fi type, the condition under which the
		// download runs.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		KaopuMainPay.showSdkFloatWindow(activity, null);
		JobTestSupport.idle();
		int tip = activity.getResources().getIdentifier("kp_logo_tv_tip_action", "id", activity.getPackageName());
		// The tip must be visible before the click, since performClick alone would fire even on a
		// hidden view.
		assertTrue(FloatWindowManager.getInstance().getFloatView().findViewById(tip).isShown());
		FloatWindowManager.getInstance().getFloatView().findViewById(tip).performClick();

		final File apk = new File(activity.getExternalFilesDir(null), "goody_bag.apk");
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				return apk.isFile() && view("kp_btn_download_ok") != null;
			}
		}));
		// Reads up to 64 bytes of the served file in one read and compares those n bytes with the
		// whole file on disk; if the server sends 40 bytes, n is 40 and the file must be exactly
		// those 40 bytes.
		InputStream served = new URL(JobTestSupport.SERVER.rootUrl() + "/files/game.apk").openStream();
		byte[] expected = new byte[64];
		int n = served.read(expected);
		served.close();
		assertTrue(Arrays.equals(Arrays.copyOf(expected, n), Files.readAllBytes(apk.toPath())));

		click("kp_btn_download_ok");
		// A one-element array lets the anonymous Condition keep the intent it found across polls,
		// since it can only capture final locals.
		final Intent[] install = new Intent[1];
		assertTrue(idleUntil(new JobTestSupport.Condition() {
			@Override
			public boolean holds() {
				// Each poll takes the next started activity, so intents that are not ACTION_VIEW
				// are passed over until the installer's one appears.
				Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
				if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
					install[0] = next;
				}
				return install[0] != null;
			}
		}));
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
	}
}
