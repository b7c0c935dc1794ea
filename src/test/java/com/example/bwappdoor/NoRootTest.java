/*
 * Checks the start path when the su probe fails, and it needs a PATH without su for
 * C.isRootSystem() to be false. MainActivity must then show an alert titled 你的手机没有root权限 whose
 * positive button finishes the activity.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start without su: run alone with a PATH that has no su (surefire execution no-root). */
@RunWith(RobolectricTestRunner.class)
public class NoRootTest {
	@Test
	public void withoutSuTheNoRootDialogShowsAndClosesTheApp() {
		assertFalse(C.isRootSystem());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.settle();
		AlertDialog dialog = null;
		// ProgressDialog is a subclass of AlertDialog, so it is excluded here. The last other
		// AlertDialog shown is the one kept.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) dialog = (AlertDialog) d;
		}
		assertEquals("你的手机没有root权限", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's effects may be posted, so the looper is settled before isFinishing is read.
		Phone.settle();
		assertEquals(true, main.isFinishing());
	}
}
