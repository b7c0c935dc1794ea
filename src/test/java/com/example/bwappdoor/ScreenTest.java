/*
 * Covers the lock button, going home, the Fservice floating button and closing apps once the
 * screen goes off. allinfo is the app's live settings object, so its Setvalue calls steer a
 * running Fservice between taps. started() takes the next started intent and overlays() lists the
 * views added through the window manager, which is how the button and its second overlay are
 * counted. Thread.sleep puts real time between touch events where the outcome depends on how long
 * the button was held.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Locking, going home, the floating button, closing on screen off. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	AllInfo allinfo = ((Myapp) Phone.app()).getappinfo();
	DatabaseHelper db = Phone.db();

	String started() {
		Intent next = shadowOf(Phone.app()).getNextStartedActivity();
		// Returns null when nothing was started, and the action for an intent with no component,
		// such as the device admin request.
		return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
	}

	@Test
	public void lockButtonLocksThroughTheDeviceAdminOrAsksToActivateIt() {
		MainActivity main = Phone.main();
		main.findViewById(R.id.closesr).performClick();
		Intent lock = shadowOf(Phone.app()).getNextStartedActivity();
		assertEquals(LsActivity.class.getName(), lock.getComponent().getClassName());

		// With no active admin, LsActivity must start ACTION_ADD_DEVICE_ADMIN and finish. Once
		// AdminReceiver is an active admin, creating it again must lock the keyguard.
		LsActivity ls = Robolectric.buildActivity(LsActivity.class, lock).create().get();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, started());
		assertTrue(ls.isFinishing());

		DevicePolicyManager dpm = (DevicePolicyManager) Phone.app().getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(new ComponentName(Phone.app(), AdminReceiver.class));
		Robolectric.buildActivity(LsActivity.class, lock).create();
		assertTrue(((KeyguardManager) Phone.app().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
	}

	@Test
	public void backtohomeMovesTheTaskToBack() {
		MainActivity main = Phone.main();
		main.findViewById(R.id.backtohome).performClick();
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}

	List<View> overlays() {
		return ((ShadowWindowManagerImpl) Shadow.extract(Phone.app().getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	void touch(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		e.setLocation(x, y);
		v.dispatchTouchEvent(e);
	}

	void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 10, 10);
		touch(v, MotionEvent.ACTION_UP, 10, 10);
		Phone.settle();
	}

	@Test
	public void floatingButtonShowsWithTheSavedLookAndRunsItsActions() throws Exception {
		// These settings are read when the service is created: alpha 200, a size of 50 dp, and the
		// single-click and double-click actions. The button must match them after creation.
		allinfo.Setvalue("floatAlpha", "200");
		allinfo.Setvalue("floatsize", "50");
		allinfo.Setvalue("float1click", "1");
		allinfo.Setvalue("float2click", "3");
		ServiceController<Fservice> service = Robolectric.buildService(Fservice.class).create();
		assertEquals(273, shadowOf(service.get()).getLastForegroundNotificationId());
		assertEquals(1, overlays().size());
		ImageView button = (ImageView) overlays().get(0);
		assertEquals(200, button.getImageAlpha());
		assertEquals(DensityUtil.dip2px(Phone.app(), 50), button.getLayoutParams().width);

		// float1click selects the tap action: "1" starts LsActivity, "0" starts nothing and "2"
		// starts Welcome.
		tap(button);
		assertEquals(LsActivity.class.getName(), started());
		allinfo.Setvalue("float1click", "0");
		tap(button);
		assertNull(started());
		allinfo.Setvalue("float1click", "2");
		tap(button);
		assertEquals(Welcome.class.getName(), started());

		Phone.install("com.example.game", "Game");
		Phone.install("com.example.notes", "Notes");
		List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String name : Arrays.asList("com.example.game", "com.example.notes")) {
			running.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
		}
		// Both apps are reported running, in the order game and then notes.
		shadowOf((ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
		// The test holds the button for 600 ms and then moves it 2 px. This must start
		// com.example.notes.Main, the last process listed, while only one overlay stays shown.
		touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		Thread.sleep(600);
		touch(button, MotionEvent.ACTION_MOVE, 12, 10);
		assertEquals("com.example.notes.Main", started());
		assertEquals(1, overlays().size());
		// After 1600 ms in all, a move to x 210 from the down point at 10 must store floatx as 200
		// and show a second overlay. Touching that overlay removes both.
		Thread.sleep(1000);
		touch(button, MotionEvent.ACTION_MOVE, 210, 10);
		assertEquals("200", allinfo.Getvalue("floatx"));
		assertEquals(2, overlays().size());
		touch(overlays().get(1), MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals(0, overlays().size());

		// reopenclosefloatview brings the button back. With "floatshow" set to "no" it hides it,
		// and with "" it shows it again.
		W.reopenclosefloatview(Phone.app());
		Phone.settle();
		assertEquals(1, overlays().size());
		allinfo.Setvalue("floatshow", "no");
		W.reopenclosefloatview(Phone.app());
		Phone.settle();
		assertEquals(0, overlays().size());
		allinfo.Setvalue("floatshow", "");
		W.reopenclosefloatview(Phone.app());
		Phone.settle();
		// A 1600 ms hold with no movement must also bring up the second overlay.
		touch(overlays().get(0), MotionEvent.ACTION_DOWN, 10, 10);
		Thread.sleep(1600);
		touch(overlays().get(0), MotionEvent.ACTION_MOVE, 10, 10);
		assertEquals(2, overlays().size());
		// Destroying the service must remove both overlays, and floatx must already be on disk as
		// 200.
		service.destroy();
		assertEquals("the button and the bin go with the service", 0, overlays().size());
		AllInfo saved = Phone.saved();
		assertEquals("200", saved.Getvalue("floatx"));
	}

	@Test
	public void screenOffClosesTheOpenedAppsOutsideTheExceptionFoldersAfterTheSetMinutes() throws Exception {
		// The settings turn auto close on at 5 minutes, with "autoclosesql" naming folder 2.
		// Folder 二 gets dirkey 2 and holds com.example.game, com.example.shop is in folder 1, and
		// com.example.notes is in no folder.
		allinfo.Setvalue("autoclose", "ok");
		allinfo.Setvalue("autoclosetime", "5");
		allinfo.Setvalue("autoclosesql", "2");
		db.newdir("一");
		db.newdir("二");
		for (String name : Arrays.asList("com.example.notes", "com.example.game", "com.example.shop")) {
			Phone.install(name, name);
			db.addblackdoor(name);
			db.addblackdooropen(name);
		}
		db.do_execsql("update blackdoor set parentdir=2 where packagename='com.example.game'");
		db.do_execsql("update blackdoor set parentdir=1 where packagename='com.example.shop'");
		Robolectric.buildService(Fservice.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) Phone.app().getSystemService(Context.ALARM_SERVICE));

		// Screen off must schedule an alarm at elapsedRealtime + 5*60*1000 = 300000 ms, within 2
		// s. Screen on must cancel it.
		Phone.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Phone.settle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		long expected = SystemClock.elapsedRealtime() + 5 * 60 * 1000;
		assertTrue(Math.abs(alarm.triggerAtTime - expected) < 2000);
		Phone.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Phone.settle();
		assertEquals(0, alarms.getScheduledAlarms().size());

		Phone.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Phone.settle();
		// Firing the alarm's PendingIntent must disable notes and shop, leaving only
		// com.example.game in blackdooropen and "autoclosetime" empty in getquan.
		alarms.getNextScheduledAlarm().operation.send();
		Phone.settle();
		assertEquals("disabled", Phone.pmstate("com.example.notes"));
		assertEquals("disabled", Phone.pmstate("com.example.shop"));
		assertEquals(Arrays.asList("com.example.game"), db.getfilelist("blackdooropen", "packagename", null, null));
		assertEquals("", ((Myapp) Phone.app()).getquan("autoclosetime"));
	}
}
