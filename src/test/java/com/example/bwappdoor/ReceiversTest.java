/*
 * Checks the package broadcast receivers and OpenActivity. broadcast finds the receivers the
 * manifest declares for an action and creates each by class name. It calls onReceive directly with
 * a package: URI for com.example.notes, so their database changes can be asserted at once.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Following installs, opening a stored app. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	/** Delivers a package broadcast to the receivers the manifest registers for it, as the system does. */
	void broadcast(String action) throws Exception {
		Intent intent = new Intent(action, Uri.parse("package:com.example.notes"));
		for (ResolveInfo receiver : Phone.app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(Phone.app(), intent);
		}
	}

	@Test
	public void installsAndRemovalsReachTheAppList() throws Exception {
		broadcast(Intent.ACTION_PACKAGE_ADDED);
		// The add has to put a row for com.example.notes into alluser, and the removal has to
		// leave alluser with no rows at all.
		assertEquals(1, Phone.db().getcount("alluser", "packagename='com.example.notes'"));
		broadcast(Intent.ACTION_PACKAGE_REMOVED);
		assertEquals(0, Phone.db().getcount("alluser", ""));
	}

	@Test
	public void openActivityStartsTheStoredAppAndFinishes() {
		Phone.install("com.example.notes", "Notes");
		((Myapp) Phone.app()).getlsinfo().Setvalue("lsopenpackagename", "com.example.notes");
		OpenActivity open = Robolectric.buildActivity(OpenActivity.class).create().get();
		assertEquals("com.example.notes.Main", shadowOf(open).getNextStartedActivity().getComponent().getClassName());
		assertTrue(open.isFinishing());
	}
}
