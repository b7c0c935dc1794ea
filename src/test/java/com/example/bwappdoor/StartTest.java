/*
 * Launches Welcome through the package manager's launch intent and checks what follows. On a first
 * run, Welcome opens MainActivity, which starts Fservice, fills the alluser table and shows the
 * Myhelp dialog. With a stored ad image, Welcome first shows the image and opens MainActivity
 * later. The ad rules are driven by setting the AllInfo keys guanggaoname, guanggaotimes and
 * showguanggaoday before each launch; showsad() then reports whether Welcome held back.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher intent, Welcome and its ad rules, MainActivity's first run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The tests write, through this object, the keys that Welcome reads at launch.
	 */
	AllInfo allinfo = ((Myapp) Phone.app()).getappinfo();

	Welcome launch() {
		Intent launch = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
		return Robolectric.buildActivity(Welcome.class, launch).setup().get();
	}

	@Test
	public void firstRunFillsTheAppListStartsTheServiceAndShowsHelp() {
		Phone.install("com.example.notes", "Notes");
		Phone.install("com.example.game", "Game");
		Welcome welcome = launch();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// With no ad stored, Welcome passes straight to MainActivity and finishes itself.
		assertTrue(welcome.isFinishing());

		Robolectric.buildActivity(MainActivity.class, next).setup();
		assertEquals(Fservice.class.getName(), shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName());
		Phone.settle();
		// The list is ordered by packagename, so game comes before notes.
		assertEquals(Arrays.asList("com.example.game", "com.example.notes"),
				new DatabaseHelper(Phone.app()).getfilelist("alluser", "packagename", null, "packagename"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof Myhelp);
	}

	/**
	 * Both the name and a real 8x8 PNG under that name in the app's files directory are needed
	 * before an ad can show.
	 */
	void savead() throws Exception {
		allinfo.Setvalue("guanggaoname", "ad.png");
		FileOutputStream os = Phone.app().openFileOutput("ad.png", 0);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
	}

	/**
	 * Builds the day stamp in the year-month-day form that Welcome stores. Time's month is
	 * zero-based, so it is not a calendar month number.
	 */
	String today() {
		Time t = new Time();
		t.setToNow();
		return t.year + "-" + t.month + "-" + t.monthDay;
	}

	@Test
	public void theStoredAdShowsForThreeSecondsThenMainOpens() throws Exception {
		savead();
		Welcome welcome = launch();
		assertNotNull(((ImageView) welcome.findViewById(R.id.imageguanggao)).getDrawable());
		// While the ad is on screen, no activity has been started yet.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// The first showing sets the count to 1 and stamps today.
		assertEquals("1", allinfo.Getvalue("guanggaotimes"));
		assertEquals(today(), allinfo.Getvalue("showguanggaoday"));
		// Sleeps in real time past the three-second display, then settles, so the delayed start of
		// MainActivity runs.
		Thread.sleep(3500);
		Phone.settle();
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		Drawable shown = ((ImageView) welcome.findViewById(R.id.imageguanggao)).getDrawable();
		// Once Welcome finishes, the view must either hold no image or hold a bitmap that is not
		// recycled.
		assertTrue("no recycled bitmap left to draw", shown == null || !((BitmapDrawable) shown).getBitmap().isRecycled());
	}

	/** Whether Welcome shows the ad rather than opening MainActivity at once. */
	boolean showsad() {
		// Each call launches a new Welcome; a null next activity means it stayed to show the ad.
		return shadowOf(launch()).getNextStartedActivity() == null;
	}

	@Test
	public void adRules() throws Exception {
		assertFalse("no ad downloaded", showsad());
		allinfo.Setvalue("guanggaoname", "ad.png");
		assertFalse("ad named but its image missing", showsad());
		savead();
		// With a count of 999 the ad is never shown.
		allinfo.Setvalue("guanggaotimes", "999");
		assertFalse("999: never", showsad());
		allinfo.Setvalue("guanggaotimes", "3");
		allinfo.Setvalue("showguanggaoday", today());
		assertFalse("once a day: shown today already", showsad());
		// With a count of 3 and a day stamp other than today, the ad shows, and the count goes
		// from 3 to 4.
		allinfo.Setvalue("showguanggaoday", "2000-0-1");
		assertTrue("once a day: not yet today", showsad());
		assertEquals("4", allinfo.Getvalue("guanggaotimes"));
		// With a count of 0 the ad shows on every launch, and the count stays at 0.
		allinfo.Setvalue("guanggaotimes", "0");
		assertTrue("0: every launch", showsad());
		assertTrue("0: every launch", showsad());
		assertEquals("0", allinfo.Getvalue("guanggaotimes"));
	}
}
