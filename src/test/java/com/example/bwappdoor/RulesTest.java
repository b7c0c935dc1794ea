/*
 * Unit checks on the pieces the app is built on: AllInfo settings, DatabaseHelper queries, the C
 * package calls, MemoryCache and DrawBitmap. Only db is shared across methods. Package enable and
 * disable results are read back through Phone.pmstate from the state file that the
 * BWAPPDOOR_PM_STATE variable names.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the app rests on: settings, the database, root control, the icon cache. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	DatabaseHelper db = Phone.db();

	@Test
	public void allInfoKeysValuesAndTheSavedFile() {
		AllInfo info = new AllInfo();
		// A missing key reads as "". Storing "" adds no entry, and saving with nothing changed
		// writes no file.
		assertEquals("", info.Getvalue("missing"));
		info.Setvalue("empty", "");
		assertEquals(0, info.size());
		info.save(Phone.app());
		assertFalse("nothing changed, nothing written", new File(Phone.app().getFilesDir(), "allinfo.xml").exists());
		info.Setvalue("a", "1");
		info.Setvalue("b", "2");
		// Setting "b" back to "" removes it, so after a save and load only "a" remains.
		info.Setvalue("b", "");
		info.save(Phone.app());
		AllInfo loaded = new AllInfo();
		loaded.load(Phone.app());
		assertEquals("1", loaded.Getvalue("a"));
		assertEquals("an empty value is not saved", 1, loaded.size());
	}

	@Test
	public void theDatabaseAsTheJobsUseIt() {
		db.addblackdoor("com.example.black");
		db.addwhitedoor("com.example.white");
		db.addblackdoor("com.example.both");
		db.addwhitedoor("com.example.both");
		for (String name : Arrays.asList("com.example.black", "com.example.white", "com.example.both", "com.example.free")) {
			// Expected iis values: "blackdoor" for a black-only package and "whitedoor" for
			// white-only. A package in both doors also gets "whitedoor", and one in neither gets
			// "". A second call for com.example.free adds no extra row, so four rows come back.
			db.savenewtoalluser(name);
		}
		db.savenewtoalluser("com.example.free");
		assertEquals(Arrays.asList("com.example.black blackdoor", "com.example.both whitedoor", "com.example.free ", "com.example.white whitedoor"),
				db.getlistfromSql("select packagename||' '||iis from alluser order by packagename"));

		// The two blackdoor rows get indexid 1 and 2 in insert order.
		assertEquals(Arrays.asList("1", "2"), db.getfilelist("blackdoor", "indexid", null, "id"));
		db.newdir("工具");
		// The first folder gets dirkey 1 and indexid 1.
		assertEquals(Collections.singletonList("1 1"), db.getlistfromSql("select dirkey||' '||indexid from blackdoordir"));

		db.addblackdooropen("com.example.black");
		// Adding the same open package twice keeps one row. delblackdoor then removes that row,
		// clears the package's iis, and leaves only com.example.both in blackdoor.
		db.addblackdooropen("com.example.black");
		assertEquals(1, db.getcount("blackdooropen", ""));
		db.delblackdoor("com.example.black");
		assertEquals(0, db.getcount("blackdooropen", ""));
		assertEquals(Collections.singletonList(""), db.getlistfromSql("select iis from alluser where packagename='com.example.black'"));
		assertEquals(Collections.singletonList("com.example.both"), db.getfilelist("blackdoor", "packagename", null, null));
	}

	@Test
	public void rootControlReadsPmsAnswers() throws Exception {
		Phone.install("com.example.notes", "Notes");
		assertTrue(C.isRootSystem());
		assertTrue(C.havepackagename("com.example.notes", Phone.app()));
		assertFalse(C.havepackagename("com.example.gone", Phone.app()));
		// The state file must follow each call, reading "disabled" and then "enabled". An empty
		// package name makes enablepackagename return false.
		assertTrue(C.disablepackagename("com.example.notes", Phone.app()));
		assertEquals("disabled", Phone.pmstate("com.example.notes"));
		assertTrue(C.enablepackagename("com.example.notes", Phone.app()));
		assertEquals("enabled", Phone.pmstate("com.example.notes"));
		assertFalse("pm refuses", C.enablepackagename("", Phone.app()));

		db.addblackdooropen("com.example.notes");
		db.addblackdooropen("");
		// bat_disable disables com.example.notes and removes its blackdooropen row. The "" row,
		// which pm refuses, stays.
		C.bat_disable(Arrays.asList("com.example.notes", ""), Phone.app());
		assertEquals("disabled", Phone.pmstate("com.example.notes"));
		assertEquals("what pm refused stays open", Collections.singletonList(""), db.getfilelist("blackdooropen", "packagename", null, null));
	}

	@Test
	public void iconCacheLimitScalingAndConversion() {
		MemoryCache cache = new MemoryCache();
		Bitmap icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// A 10x10 ARGB_8888 bitmap holds 10*10*4 = 400 bytes, so the limit fits three icons. Two
		// puts make 800 and hasfull stays false, and the third reaches 1200 and sets it. The
		// fourth must evict one icon, and "b" goes because the get("a") made "a" more recent.
		cache.limit = 3 * 400;
		cache.put("a", icon);
		cache.put("b", icon);
		assertSame(icon, cache.get("a"));
		assertFalse(cache.hasfull);
		cache.put("c", icon);
		assertTrue(cache.hasfull);
		cache.put("d", icon);
		assertNull("the least recently used goes", cache.get("b"));
		assertNotNull(cache.get("a"));

		// A size of 32 scales to width 32, while a size of 0 returns the same bitmap object.
		assertEquals(32, DrawBitmap.getnewBitmap2(icon, 32).getWidth());
		assertSame(icon, DrawBitmap.getnewBitmap2(icon, 0));
		// A BitmapDrawable yields its own bitmap. A ShapeDrawable is drawn into a new bitmap of
		// its intrinsic 20x12 size.
		assertSame(icon, DrawBitmap.convertDrawable2BitmapSimple(new BitmapDrawable(icon)));
		ShapeDrawable shape = new ShapeDrawable();
		shape.setIntrinsicWidth(20);
		shape.setIntrinsicHeight(12);
		Bitmap drawn = DrawBitmap.convertDrawable2BitmapSimple(shape);
		assertEquals(20, drawn.getWidth());
		assertEquals(12, drawn.getHeight());
	}
}
