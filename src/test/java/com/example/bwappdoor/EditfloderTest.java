/*
 * Drives the folder editor the way a user does, with real touches, name boxes and grid taps, and
 * reads the results back from the database. @Before seeds two black-door packages and opens the
 * editor from the main menu grid's third entry, at position 2. The db and edit fields are shared
 * by every helper. Each press or name call idles the main looper, so the work it posts has run
 * before the next assertion.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Organising the black door's folders in Editfloder. */
@RunWith(RobolectricTestRunner.class)
public class EditfloderTest {
	DatabaseHelper db = Phone.db();
	MainActivity main;
	Editfloder edit;

	@Before
	public void phone() {
		// "com.example." is 12 characters long, so substring(12) labels the two apps "notes" and
		// "game".
		for (String name : Arrays.asList("com.example.notes", "com.example.game")) {
			Phone.install(name, name.substring(12));
			db.addblackdoor(name);
		}
		main = Phone.main();
		Phone.popup(main, 2);
		// The cast fails unless menu position 2 has just shown an Editfloder.
		edit = (Editfloder) ShadowDialog.getLatestDialog();
	}

	void press(int id) {
		long t = SystemClock.uptimeMillis();
		// Both a down and an up event are dispatched at the same time and point, so the view
		// receives a whole press rather than half of one.
		edit.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		edit.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses image_add or image_edit and answers its name box. */
	void name(int id, String name) {
		press(id);
		// The name box is taken as the latest AlertDialog, so this relies on press having opened
		// it.
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) box.findViewById(R.id.editText)).setText(name);
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<String> folders() {
		// Folder names are ordered by indexid, so the lists asserted below follow display order,
		// not creation order.
		return db.getfilelist("blackdoordir", "dirname", null, "indexid");
	}

	void tap(int grid, int position) {
		((GridView) edit.findViewById(grid)).performItemClick(null, position, position);
	}

	@Test
	public void foldersAreMadeFilledMovedRenamedAndDeleted() {
		name(R.id.image_add, "工具");
		name(R.id.image_add, "游戏");
		name(R.id.image_add, "购物");
		assertEquals(Arrays.asList("工具", "游戏", "购物"), folders());

		// The assertion expects com.example.game to get parentdir 3, the key of the third folder
		// added (购物). That makes 购物 the selected folder, and the moves below act on it.
		tap(R.id.grid_floderno, 1);
		assertEquals(Collections.singletonList("com.example.game"), db.getfilelist("blackdoor", "packagename", "parentdir=3", null));
		// Trace of the moves: image_first takes 购物 from third place to first, image_right moves it
		// one step right, image_last sends it to the end, and image_left brings it back one place.
		press(R.id.image_first);
		assertEquals(Arrays.asList("购物", "工具", "游戏"), folders());
		press(R.id.image_right);
		assertEquals(Arrays.asList("工具", "购物", "游戏"), folders());
		press(R.id.image_last);
		assertEquals(Arrays.asList("工具", "游戏", "购物"), folders());
		press(R.id.image_left);
		assertEquals(Arrays.asList("工具", "购物", "游戏"), folders());
		// The rename acts on the folder that is still selected, 购物, in the middle position.
		name(R.id.image_edit, "商店");
		assertEquals(Arrays.asList("工具", "商店", "游戏"), folders());
		// Tapping position 0 of grid_in_floder takes the only filed app out again, so the folder
		// is empty and image_del can remove it.
		tap(R.id.grid_in_floder, 0);
		assertEquals(0, db.getcount("blackdoor", "parentdir is not null"));
		press(R.id.image_del);
		assertEquals(Arrays.asList("工具", "游戏"), folders());

		edit.findViewById(R.id.aboutclose).performClick();
		// Four entries, the first of type "floder", fit the two remaining folders plus the two
		// seeded packages.
		assertEquals(4, main.blacklists.size());
		assertEquals("floder", main.blacklists.get(0).type);
	}

	@Test
	public void emptyOrDuplicateNamesAndNonEmptyFoldersAreRefused() {
		// An empty name, a repeated name on add, and renaming the selected 游戏 to 工具 are each
		// refused with a toast, and the folder list stays unchanged.
		name(R.id.image_add, "");
		assertEquals("目录名称不能是空的！", ShadowToast.getTextOfLatestToast());
		name(R.id.image_add, "工具");
		name(R.id.image_add, "工具");
		assertEquals("有重复目录名！", ShadowToast.getTextOfLatestToast());
		name(R.id.image_add, "游戏");
		name(R.id.image_edit, "工具");
		assertEquals("有重复目录名！", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("工具", "游戏"), folders());

		// Filing the app at position 0 leaves the selected folder non-empty, so delete is refused
		// and the editor stays open.
		tap(R.id.grid_floderno, 0);
		press(R.id.image_del);
		assertEquals("只能删除空目录！", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("工具", "游戏"), folders());
		assertTrue(edit.isShowing());
	}
}
