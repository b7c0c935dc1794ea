/*
 * Robolectric tests of the main screen's black door. Setup installs notes and game, records them
 * in alluser and puts both in blackdoor; each test then adds folders, opened rows or settings
 * before start builds the main activity. Helpers read the grid as type:name pairs, tap or
 * long-press an entry by package name, and fling the page left or right. Tests cover folder
 * browsing and paging, opening and releasing apps into the strip of opened apps, removing apps,
 * closing opened apps one at a time or all together, and leaving the screen.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The black door's grid, opening, releasing, removing and closing its apps. */
@RunWith(RobolectricTestRunner.class)
public class BlackDoorTest {
	DatabaseHelper db = Phone.db();
	MainActivity main;
	GridView grid;
	GridView strip;

	@Before
	public void phone() {
		Phone.install("com.example.notes", "Notes");
		Phone.install("com.example.game", "Game");
		db.savenewtoalluser("com.example.notes");
		db.savenewtoalluser("com.example.game");
		db.addblackdoor("com.example.notes");
		db.addblackdoor("com.example.game");
	}

	@After
	public void allowexit() {
		// Removes any security manager a test installed, so exits are not blocked in later tests.
		System.setSecurityManager(null);
	}

	void start() {
		main = Phone.main();
		grid = (GridView) main.findViewById(R.id.doorview);
		strip = (GridView) main.findViewById(R.id.blackenabled);
	}

	String title() {
		return ((TextView) main.findViewById(R.id.maintext)).getText().toString();
	}

	/** What the grid shows, as type:name. */
	String shown() {
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ApplicationInfo2 app = (ApplicationInfo2) grid.getAdapter().getItem(i);
			res.append(app.type).append(':').append(app.packagename).append(' ');
		}
		return res.toString().trim();
	}

	List<String> opened() {
		return db.getfilelist("blackdooropen", "packagename", null, "packagename");
	}

	void tap(String packagename) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((ApplicationInfo2) grid.getAdapter().getItem(i)).packagename.equals(packagename)) {
				// The item is clicked with no view, so the listener has to work from the position
				// alone.
				grid.performItemClick(null, i, i);
			}
		}
		Phone.settle();
	}

	void longpress(String packagename, String entry) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((ApplicationInfo2) grid.getAdapter().getItem(i)).packagename.equals(packagename)) {
				grid.getOnItemLongClickListener().onItemLongClick(grid, null, i, i);
			}
		}
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shadow = shadowOf(menu);
		// The menu entry is found by its text among the dialog items, so the helper works whatever
		// order the entries are in.
		shadow.clickOnItem(Arrays.asList(shadow.getItems()).indexOf(entry));
		Phone.settle();
	}

	boolean swipe(int dx) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500 + dx, 300, 0);
		// Flings dx pixels from x=500 at velocity dx*10. As the tests below show, a negative dx
		// moves to the next page and a positive dx to the previous one.
		return main.onFling(down, up, dx * 10, 0);
	}

	@Test
	public void browseFoldersAppsAndTheBackKey() {
		db.newdir("工具");
		db.do_execsql("update blackdoor set parentdir=1 where packagename='com.example.game'");
		start();
		assertEquals("黑门", title());
		// The folder comes first, then the top-level apps; game sits inside the folder and is not
		// shown.
		assertEquals("floder:工具 package:com.example.notes", shown());
		TextView label = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.lv_item_appname);
		assertEquals("Notes", label.getText().toString());

		tap("工具");
		assertEquals("工具", title());
		// Inside a folder, the first entry is a back item labeled 上一层.
		assertEquals("back:上一层 package:com.example.game", shown());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("黑门", title());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second back press at the top level moves the task to the back.
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}

	@Test
	public void folderRulesUnseebackBackonlyAndPagingAtBothEnds() {
		db.newdir("一");
		db.newdir("二");
		AllInfo allinfo = ((Myapp) Phone.app()).getappinfo();
		allinfo.Setvalue("unseeback", "on");
		allinfo.Setvalue("backonly", "on");
		start();
		swipe(-300);
		assertEquals("一", title());
		// Folder 一 is empty, and with unseeback on it shows no back item either, so the grid is
		// empty.
		assertEquals("", shown());
		swipe(-300);
		assertEquals("二", title());
		swipe(-300);
		Phone.settle();
		// On the last page a further fling keeps the title and shows a toast; the first page
		// behaves the same way in the other direction.
		assertEquals("二", title());
		assertEquals("已经到最后一页！", ShadowToast.getTextOfLatestToast());
		swipe(300);
		swipe(300);
		assertEquals("黑门", title());
		swipe(300);
		Phone.settle();
		assertEquals("黑门", title());
		assertEquals("已经到第一页！", ShadowToast.getTextOfLatestToast());

		// With always on, paging wraps: going back from the top level reaches the last folder, and
		// going forward from it returns to the top.
		allinfo.Setvalue("always", "on");
		swipe(300);
		assertEquals("二", title());
		swipe(-300);
		assertEquals("黑门", title());

		swipe(-300);
		// With backonly on, back inside a folder moves the task back while the folder stays open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("一", title());
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}

	@Test
	public void tappingAnAppEnablesItOpensItAndPutsItInTheStrip() throws Exception {
		start();
		tap("com.example.notes");
		assertEquals("enabled", Phone.pmstate("com.example.notes"));
		assertEquals(Collections.singletonList("com.example.notes"), opened());
		assertEquals(1, strip.getAdapter().getCount());
		Intent started = shadowOf(Phone.app()).getNextStartedActivity();
		assertEquals("com.example.notes.Main", started.getComponent().getClassName());

		W.openpackagename(main, "com.example.game");
		Phone.settle();
		assertEquals("com.example.game.Main", shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAppNoLongerInstalledIsReported() {
		// com.example.gone is in blackdoor but was never installed, so tapping it only shows a
		// toast and opens nothing.
		db.addblackdoor("com.example.gone");
		start();
		tap("com.example.gone");
		assertEquals("该应用在你手机上未安装！", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), opened());
	}

	@Test
	public void releaseEnablesWithoutStarting() throws Exception {
		start();
		longpress("com.example.game", "释放");
		assertEquals("enabled", Phone.pmstate("com.example.game"));
		assertEquals(Collections.singletonList("com.example.game"), opened());
		assertEquals(1, strip.getAdapter().getCount());
		// Unlike a tap, no activity is started, yet the app still goes into blackdooropen and the
		// strip.
		assertNull(shadowOf(Phone.app()).getNextStartedActivity());
	}

	@Test
	public void removeEnablesAndForgetsTheApp() throws Exception {
		// game starts out opened, so the test can see removal clear it from blackdooropen and the
		// strip as well.
		db.addblackdooropen("com.example.game");
		start();
		longpress("com.example.game", "删除");
		assertEquals("enabled", Phone.pmstate("com.example.game"));
		assertEquals(Collections.singletonList("com.example.notes"), db.getfilelist("blackdoor", "packagename", null, null));
		assertEquals(Collections.emptyList(), opened());
		// iis is emptied, so the app is no longer tied to any door.
		assertEquals(Collections.singletonList(""), db.getlistfromSql("select iis from alluser where packagename='com.example.game'"));
		assertEquals("package:com.example.notes", shown());
		assertEquals(0, strip.getAdapter().getCount());
	}

	@Test
	public void tappingAnOpenedAppClosesIt() throws Exception {
		db.addblackdooropen("com.example.notes");
		start();
		assertEquals(1, strip.getAdapter().getCount());
		strip.performItemClick(null, 0, 0);
		Phone.settle();
		assertEquals(0, strip.getAdapter().getCount());
		// Closing starts OpenService with a disable action, possibly among other services.
		// Robolectric only records started services, so the test skips ahead to that intent and
		// runs the service by hand.
		Intent disable = shadowOf(Phone.app()).getNextStartedService();
		while (!"disable".equals(disable.getAction())) disable = shadowOf(Phone.app()).getNextStartedService();
		org.robolectric.Robolectric.buildService(OpenService.class, disable).create().startCommand(0, 1);
		Phone.settle();
		// The package is disabled only after the service runs, although the strip was already
		// empty right after the click.
		assertEquals("disabled", Phone.pmstate("com.example.notes"));
		assertEquals(Collections.emptyList(), opened());
	}

	@Test
	public void button11ClosesAllOpenedApps() throws Exception {
		db.addblackdooropen("com.example.notes");
		db.addblackdooropen("com.example.game");
		start();
		// One press closes every opened app: both are disabled, blackdooropen is emptied, and the
		// strip is empty.
		main.findViewById(R.id.button11).performClick();
		Phone.settle();
		assertEquals(0, strip.getAdapter().getCount());
		assertEquals("disabled", Phone.pmstate("com.example.notes"));
		assertEquals("disabled", Phone.pmstate("com.example.game"));
		assertEquals(Collections.emptyList(), opened());
	}

	@Test
	public void leavingClosesTheOpenedAppsThenExits() throws Exception {
		db.addblackdooropen("com.example.notes");
		start();
		Phone.forbidexit();
		main.findViewById(R.id.closeall).performClick();
		// The task is already in the back before settle; the closing of the opened apps shows up
		// only after it.
		assertTrue(shadowOf(main).isTaskMovedToBack());
		Phone.settle();
		assertEquals("disabled", Phone.pmstate("com.example.notes"));
		assertEquals(Collections.emptyList(), opened());
		// lsinfo keeps wantclose set to "yes" after the opened apps are closed.
		assertEquals("yes", main.lsinfo.Getvalue("wantclose"));
	}

	@Test
	public void leavingWithAftercloseSetKeepsTheOpenedApps() throws Exception {
		db.addblackdooropen("com.example.game");
		((Myapp) Phone.app()).getappinfo().Setvalue("afterclose", "no");
		start();
		Phone.forbidexit();
		// With afterclose "no", closeall goes straight to exiting. The blocked exit surfaces as an
		// IllegalStateException whose cause's cause is a SecurityException, and the opened app
		// stays in blackdooropen.
		try {
			main.findViewById(R.id.closeall).performClick();
			throw new AssertionError("no exit");
		} catch (IllegalStateException e) {
			assertTrue(e.getCause().getCause() instanceof SecurityException);
		}
		assertEquals(Collections.singletonList("com.example.game"), opened());
	}
}
