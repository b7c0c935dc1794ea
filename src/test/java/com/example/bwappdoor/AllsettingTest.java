/*
 * Robolectric tests of the settings dialog opened from the main screen's 全部设置 entry. Setup writes
 * known values into the app's AllInfo and creates two folders. Tests check that the controls start
 * from those values, that the ok button saves and applies edits, that the close button drops them,
 * and that sliders raise zero to one.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class AllsettingTest {
	/**
	 * This is the same AllInfo the dialog reads and writes, so the values set here are the ones it
	 * starts from.
	 */
	AllInfo allinfo = ((Myapp) Phone.app()).getappinfo();
	MainActivity main;
	Allsetting setting;

	@Before
	public void phone() {
		allinfo.Setvalue("floatAlpha", "120");
		allinfo.Setvalue("floatsize", "40");
		allinfo.Setvalue("floatshow", "no");
		allinfo.Setvalue("float1click", "3");
		allinfo.Setvalue("float2click", "0");
		allinfo.Setvalue("backonly", "on");
		allinfo.Setvalue("afterclose", "no");
		allinfo.Setvalue("autoclose", "ok");
		allinfo.Setvalue("autoclosetime", "7");
		allinfo.Setvalue("autoclosesql", "1");
		allinfo.Setvalue("linenumber", "5");
		allinfo.Setvalue("linenumber_zj", "3");
		Phone.db().newdir("工具");
		Phone.db().newdir("游戏");
		main = Phone.main();
		Phone.other(main, "全部设置");
		setting = (Allsetting) ShadowDialog.getLatestDialog();
	}

	SeekBar seekbar(int id) {
		return (SeekBar) setting.findViewById(id);
	}

	CheckBox checkbox(int id) {
		return (CheckBox) setting.findViewById(id);
	}

	String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	@Test
	public void controlsStartFromTheSavedValuesAndOkSavesAndAppliesThem() {
		assertEquals(120, seekbar(R.id.seekBar1).getProgress());
		assertEquals(40, seekbar(R.id.seekBar2).getProgress());
		assertFalse(checkbox(R.id.plain_cb).isChecked());
		assertEquals(3, ((Spinner) setting.findViewById(R.id.float1click)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) setting.findViewById(R.id.float2click)).getSelectedItemPosition());
		assertTrue(checkbox(R.id.backonly).isChecked());
		assertFalse(checkbox(R.id.unseeback).isChecked());
		assertFalse(checkbox(R.id.afterclose).isChecked());
		assertTrue(checkbox(R.id.autoclose).isChecked());
		assertEquals(7, seekbar(R.id.autoclosetimeseekBar1).getProgress());
		// autoclosesql "1" is displayed as the name of folder 1.
		assertEquals("工具", text(R.id.noautoclosefloder));
		assertEquals(5, seekbar(R.id.linenumber).getProgress());
		assertEquals("增减界面每行显示3个图标", text(R.id.linenumber_text_zj));

		seekbar(R.id.seekBar1).setProgress(200);
		checkbox(R.id.plain_cb).setChecked(true);
		checkbox(R.id.always).setChecked(true);
		checkbox(R.id.backonly).setChecked(false);
		((Spinner) setting.findViewById(R.id.float2click)).setSelection(2);
		seekbar(R.id.linenumber).setProgress(3);
		// Clicking item 1 in the folder chooser adds the second folder to the one already chosen.
		setting.findViewById(R.id.noautoclosefloder).performClick();
		AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(folders).clickOnItem(1);
		// The chooser is confirmed with its negative button, after which the label lists both
		// names separated by ';'.
		folders.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.settle();
		assertEquals("工具;游戏", text(R.id.noautoclosefloder));
		setting.findViewById(R.id.aboutok).performClick();
		Phone.settle();

		AllInfo saved = Phone.saved();
		assertEquals("200", saved.Getvalue("floatAlpha"));
		// Checking plain_cb clears floatshow, unchecking backonly clears it too, and checking
		// always stores "on"; checkboxes map to "on" or an empty string.
		assertEquals("", saved.Getvalue("floatshow"));
		assertEquals("2", saved.Getvalue("float2click"));
		assertEquals("on", saved.Getvalue("always"));
		assertEquals("", saved.Getvalue("backonly"));
		// The chosen folders are saved as ids joined by commas, while the label showed them by
		// name.
		assertEquals("1,2", saved.Getvalue("autoclosesql"));
		assertEquals("7", saved.Getvalue("autoclosetime"));
		assertEquals("3", saved.Getvalue("linenumber"));
		// The new linenumber is applied immediately to the main grid's column count.
		assertEquals(3, ((GridView) main.findViewById(R.id.doorview)).getNumColumns());
		assertFalse(setting.isShowing());
	}

	@Test
	public void cancelDiscardsTheChanges() {
		checkbox(R.id.wall).setChecked(true);
		seekbar(R.id.seekBar2).setProgress(90);
		setting.findViewById(R.id.aboutclose).performClick();
		assertFalse(setting.isShowing());
		// Closing leaves even the in-memory settings unchanged, not only the saved copy.
		assertEquals("", allinfo.Getvalue("wall"));
		assertEquals("40", allinfo.Getvalue("floatsize"));
	}

	@Test
	public void slidersAtZeroAreLiftedToOne() {
		// Progress 0 is pushed back to 1 and the label follows it; the auto-close wait likewise
		// shows 1 minute.
		seekbar(R.id.linenumber).setProgress(0);
		assertEquals(1, seekbar(R.id.linenumber).getProgress());
		assertEquals("每行显示1个图标", text(R.id.linenumber_text));
		seekbar(R.id.linenumber_zj).setProgress(0);
		assertEquals(1, seekbar(R.id.linenumber_zj).getProgress());
		seekbar(R.id.autoclosetimeseekBar1).setProgress(0);
		assertEquals("等待时间:1分钟", text(R.id.autoclosetime));
		seekbar(R.id.seekBar2).setProgress(0);
		assertEquals(1, seekbar(R.id.seekBar2).getProgress());
	}
}
