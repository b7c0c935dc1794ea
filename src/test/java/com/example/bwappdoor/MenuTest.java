/*
 * Exercises the main screen's 其他 menu. Phone.other opens the menu and clicks an entry by its
 * label, and the test then checks dialog texts, started intents, toasts and the alluser table.
 * allinfo is the app's live settings object, so setting "system" or "guanggaoname" on it changes
 * what the next menu action does. Phone.saved instead reads what has reached allinfo.xml.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 其他 menu's list refresh, help, ads and about. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	AllInfo allinfo = ((Myapp) Phone.app()).getappinfo();
	MainActivity main;

	@Before
	public void phone() {
		Phone.install("com.example.notes", "Notes");
		main = Phone.main();
	}

	/**
	 * The package has FLAG_SYSTEM and no launcher activity. It lets the tests check that system
	 * apps are listed only when the "system" setting is "ok".
	 */
	void installsystemapp() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.system";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.example.system";
		info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(Phone.app().getPackageManager()).installPackage(info);
	}

	boolean listed(String packagename) {
		// The package name is spliced into the where clause, and the count must be exactly 1.
		return Phone.db().getcount("alluser", "packagename='" + packagename + "'") == 1;
	}

	String text(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void refreshRebuildsTheAppListWithSystemAppsOnlyWhenSet() {
		assertTrue(listed("com.example.notes"));
		Phone.install("com.example.game", "Game");
		// The refresh must drop the removed notes app, add the newly installed game, and skip the
		// system app while "system" is unset. The list is therefore exactly [com.example.game].
		shadowOf(Phone.app().getPackageManager()).deletePackage("com.example.notes");
		installsystemapp();
		Phone.other(main, "刷新应用列表");
		assertEquals(Arrays.asList("com.example.game"), Phone.db().getfilelist("alluser", "packagename", null, null));
		// The setting changes the shared object the app reads, so the next refresh takes the
		// system app in without any restart.
		allinfo.Setvalue("system", "ok");
		Phone.other(main, "刷新应用列表");
		assertTrue(listed("com.example.system"));
	}

	@Test
	public void helpShowsItsTextAndOpensTheHelpPage() {
		Phone.other(main, "帮助");
		Myhelp help = (Myhelp) ShadowDialog.getLatestDialog();
		assertTrue(text(R.id.textaboutguanggao).startsWith("黑白门使用帮助\n"));
		help.findViewById(R.id.go_help).performClick();
		// go_help must start a view intent whose data uses the http scheme.
		Intent page = shadowOf(Phone.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http", page.getData().getScheme());
		help.findViewById(R.id.aboutggclose).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void aboutTheAdsShowsItsText() {
		Phone.other(main, "关于广告");
		assertTrue(text(R.id.textaboutguanggao).startsWith("关于广告\n"));
		ShadowDialog.getLatestDialog().findViewById(R.id.aboutggclose).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void seeTheAdShowsTheDownloadedImageOrSaysThereIsNone() throws Exception {
		// With no "guanggaoname" set yet, the entry shows a toast and the ImageView has no
		// drawable.
		Phone.other(main, "要看广告");
		assertEquals("多谢看广告，可广告还没下载呢！", ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageguanggao)).getDrawable());

		// The test writes an 8x8 PNG into the app's files directory and names it in
		// "guanggaoname". The same menu entry then has an image to show.
		FileOutputStream os = Phone.app().openFileOutput("ad.png", 0);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		allinfo.Setvalue("guanggaoname", "ad.png");
		Phone.other(main, "要看广告");
		assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageguanggao)).getDrawable());
	}

	@Test
	public void aboutShowsTheVersionAndFiftyQuickTapsToggleSystemApps() {
		installsystemapp();
		Phone.other(main, "关于黑白门");
		assertTrue(text(R.id.textabout2).contains("版本号：1.0\n"));
		View image = ShadowDialog.getLatestDialog().findViewById(R.id.imageView1);
		// Fifty ACTION_UP events are dispatched back to back on imageView1. The test expects them
		// to set "system" to "ok" on disk and list the system app. Phone.settle first lets the
		// resulting refresh finish.
		for (int i = 0; i < 50; i++) {
			long t = SystemClock.uptimeMillis();
			image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		}
		Phone.settle();
		AllInfo saved = Phone.saved();
		assertEquals("ok", saved.Getvalue("system"));
		assertTrue(listed("com.example.system"));
	}
}
