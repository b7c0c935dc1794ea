/*
 * Robolectric tests of the picker that adds apps to or removes them from a door. Each test starts
 * with four installed apps recorded in alluser, with game already in the black door and shop in
 * the white door. Tests open the picker from the main screen, select items, then confirm or
 * cancel. They then check the title, the listed packages, the pm states, and the rows left in
 * blackdoor, whitedoor and alluser.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adding apps to and taking them out of the black door and the white door. */
@RunWith(RobolectricTestRunner.class)
public class AllUsersTest {
	DatabaseHelper db = Phone.db();
	MainActivity main;
	AllUsers allusers;
	GridView grid;

	@Before
	public void phone() {
		for (String name : Arrays.asList("com.example.notes", "com.example.mail", "com.example.game", "com.example.shop")) {
			// substring(12) drops the leading "com.example.", so the labels become notes, mail,
			// game and shop.
			Phone.install(name, name.substring(12));
			db.savenewtoalluser(name);
		}
		db.addblackdoor("com.example.game");
		db.addwhitedoor("com.example.shop");
		main = Phone.main();
	}

	void open() {
		// The picker is built from the last intent the app started, so open only works right after
		// an action that launched it.
		Intent it = shadowOf(Phone.app()).getNextStartedActivity();
		allusers = Robolectric.buildActivity(AllUsers.class, it).setup().get();
		grid = (GridView) allusers.findViewById(R.id.gridView1);
	}

	String title() {
		return ((TextView) allusers.findViewById(R.id.alluser_title)).getText().toString();
	}

	String listed() {
		// Package names in adapter order, joined by spaces, so assertions check order as well as
		// membership.
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			res.append(((ApplicationInfo2) grid.getAdapter().getItem(i)).packagename).append(' ');
		}
		return res.toString().trim();
	}

	void ok() {
		allusers.findViewById(R.id.button2).performClick();
		Phone.settle();
	}

	@Test
	public void addListsTheFreeAppsAndDisablesTheChosenOnes() throws Exception {
		Phone.popup(main, 0);
		open();
		assertEquals("黑门增加", title());
		// Only apps in neither door are offered for adding; game and shop are left out.
		assertEquals("com.example.notes com.example.mail", listed());
		View item = grid.getAdapter().getView(1, null, grid);
		grid.performItemClick(item, 1, 1);
		// The first click paints the item with the select color and a second click restores white,
		// so selection toggles.
		assertEquals(allusers.getResources().getColor(R.color.select), ((ColorDrawable) item.getBackground()).getColor());
		grid.performItemClick(item, 1, 1);
		assertEquals(allusers.getResources().getColor(R.color.white), ((ColorDrawable) item.getBackground()).getColor());
		allusers.findViewById(R.id.selectall).performClick();
		ok();
		assertEquals("disabled", Phone.pmstate("com.example.notes"));
		assertEquals("disabled", Phone.pmstate("com.example.mail"));
		// The new rows join game, which was already there. Sorting by name keeps the check
		// independent of insertion order.
		assertEquals(Arrays.asList("com.example.game", "com.example.mail", "com.example.notes"),
				db.getfilelist("blackdoor", "packagename", null, "packagename"));
		assertTrue(allusers.isFinishing());
		// After the picker closes, main's blacklists holds all three black-door apps.
		assertEquals("package:3", "package:" + main.blacklists.size());
	}

	@Test
	public void cancelChangesNothing() {
		Phone.popup(main, 0);
		open();
		allusers.findViewById(R.id.selectall).performClick();
		allusers.findViewById(R.id.button1).performClick();
		assertTrue(allusers.isFinishing());
		// Only the row from setup remains after button1, even though everything was selected.
		assertEquals(1, db.getcount("blackdoor", ""));
	}

	@Test
	public void addInsideAFolderNumbersAfterItsLastApp() {
		db.newdir("工具");
		// game goes into folder 1 with index 4, so the added apps must be numbered after it.
		db.do_execsql("update blackdoor set parentdir=1,indexid=4 where packagename='com.example.game'");
		main.lsinfo.Setvalue("openfloder", "1");
		Phone.popup(main, 0);
		open();
		assertEquals("目录增加", title());
		allusers.findViewById(R.id.selectall).performClick();
		ok();
		assertEquals(Arrays.asList("com.example.game", "com.example.notes", "com.example.mail"),
				db.getfilelist("blackdoor", "packagename", "parentdir=1", "indexid"));
		// The added apps get 5 and 6, one past the folder's highest index, in the order they were
		// listed.
		assertEquals(Arrays.asList("4", "5", "6"), db.getfilelist("blackdoor", "indexid", "parentdir=1", "indexid"));
	}

	@Test
	public void addTitledForTheTopInsideAnOpenFolderAddsIntoIt() {
		db.newdir("工具");
		main.lsinfo.Setvalue("openfloder", "1");
		main.lsinfo.Setvalue("iwant", "黑门增加");
		// Built directly with iwant preset rather than through a menu, to check that a black-door
		// title still adds into the open folder.
		allusers = Robolectric.buildActivity(AllUsers.class).setup().get();
		allusers.findViewById(R.id.selectall).performClick();
		ok();
		assertEquals(Arrays.asList("com.example.notes", "com.example.mail"),
				db.getfilelist("blackdoor", "packagename", "parentdir=1", "indexid"));
	}

	@Test
	public void deleteListsTheDoorsAppsAndEnablesTheChosenOnes() throws Exception {
		Phone.popup(main, 1);
		open();
		assertEquals("黑门删除", title());
		assertEquals("com.example.game", listed());
		allusers.findViewById(R.id.selectall).performClick();
		ok();
		assertEquals("enabled", Phone.pmstate("com.example.game"));
		assertEquals(0, db.getcount("blackdoor", ""));
		assertTrue(allusers.isFinishing());
	}

	@Test
	public void deleteInsideAFolderListsOnlyItsApps() throws Exception {
		db.newdir("工具");
		db.addblackdoor("com.example.notes");
		// notes goes into folder 1 while game stays at the top level, so the delete list must be
		// limited to the open folder.
		db.do_execsql("update blackdoor set parentdir=1 where packagename='com.example.notes'");
		main.lsinfo.Setvalue("openfloder", "1");
		Phone.popup(main, 1);
		open();
		assertEquals("目录删除", title());
		assertEquals("com.example.notes", listed());
		allusers.findViewById(R.id.selectall).performClick();
		ok();
		assertEquals("enabled", Phone.pmstate("com.example.notes"));
		assertEquals(Collections.singletonList("com.example.game"), db.getfilelist("blackdoor", "packagename", null, null));
	}

	@Test
	public void whiteDoorAddAndDelete() {
		Phone.other(main, "白门增加");
		open();
		assertEquals("com.example.notes com.example.mail", listed());
		// Position 0 is notes, the first app in neither door.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ok();
		assertEquals(Arrays.asList("com.example.notes", "com.example.shop"), db.getfilelist("whitedoor", "packagename", null, "packagename"));
		// The alluser iis column records the door an app belongs to: whitedoor after adding, empty
		// after removal.
		assertEquals(Collections.singletonList("whitedoor"), db.getlistfromSql("select iis from alluser where packagename='com.example.notes'"));

		Phone.other(main, "白门删除");
		open();
		// The delete list shows shop, which was already there, before the newly added notes.
		assertEquals("com.example.shop com.example.notes", listed());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ok();
		assertEquals(Collections.singletonList("com.example.notes"), db.getfilelist("whitedoor", "packagename", null, null));
		assertEquals(Collections.singletonList(""), db.getlistfromSql("select iis from alluser where packagename='com.example.shop'"));
	}
}
