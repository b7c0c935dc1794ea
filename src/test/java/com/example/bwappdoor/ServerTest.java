/*
 * Drives the share action, the update check and the ad download in MainActivity, UpdateManager and
 * MyDownLoad against an HttpServer started by Phone.server(). A test that needs the server keeps
 * it in the field, and the @After hook stops it. Tests that never start it check the paths that
 * run when nothing answers. Results are read back through Robolectric shadows: the latest alert
 * dialog, the latest toast and the next started activity.
 */
package com.example.bwappdoor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Share, the update check and the ad download, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	/**
	 * Only tests that start the server set this. JUnit builds a new instance for each test, so
	 * every test begins with null.
	 */
	HttpServer server;

	@After
	public void stop() {
		// The null check covers tests that run with no server. Stopping with zero delay releases
		// the socket before the next test starts its own server.
		if (server != null) server.stop(0);
	}

	String message() {
		// Takes the message of the most recently shown alert dialog, so the test must have shown
		// one first.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void shareNamesTheVersionTheNumberOfAppsAndTheUrl() throws Exception {
		server = Phone.server();
		// These two recorded entries are why the expected share text counts 2 apps.
		Phone.db().addblackdoor("com.example.notes");
		Phone.db().addblackdoor("com.example.game");
		MainActivity main = Phone.main();
		Phone.other(main, "分享黑白门");
		Intent chooser = shadowOf(Phone.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The text must carry the served version, the app count and a download URL on the server's
		// address.
		assertEquals("黑白门(1.1)帮我优化了2个应用，现在手机快多啦！你也试试看吧：）\nhttp://127.0.0.1:8086/bwappdoor.apk",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutTheServerShareAndUpdateSaySo() {
		// The server field stays null here, so share is expected to end in a toast and the update
		// check in an alert dialog.
		MainActivity main = Phone.main();
		Phone.other(main, "分享黑白门");
		assertEquals("万分感谢您的支持，可是从服务器获取不了下载地址~>_<~", ShadowToast.getTextOfLatestToast());
		Phone.other(main, "检查新版本");
		assertEquals("不能连接更新服务器，请检查您的网络配置。", message());
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		server = Phone.server();
		MainActivity main = Phone.main();
		Phone.other(main, "检查新版本");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// No wifi network is set up here, so the check asks before downloading instead of starting
		// at once.
		assertEquals("有最新的软件包(1.1)哦，但现在并非wifi环境，继续下载么？~", message());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Settling before reading the progress bar lets the download be checked as finished, at
		// 100.
		Phone.settle();
		ProgressBar progress = (ProgressBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.progress);
		assertEquals(100, progress.getProgress());
		Intent install = shadowOf(Phone.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file handed to the installer must match the served apk byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/bwappdoor.apk")),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aFailedApkDownloadSaysSoAndInstallsNothing() throws Exception {
		server = Phone.server();
		MainActivity main = Phone.main();
		UpdateManager update = new UpdateManager(main);
		// Points the manager at a path the server does not have, so the confirmed download fails.
		update.Set("http://127.0.0.1:8086/missing.apk", "missing.apk", "?");
		update.checkUpdateInfo();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		assertEquals("下载更新失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
		// Null means no installer intent was started after the failure.
		assertNull(shadowOf(Phone.app()).getNextStartedActivity());
	}

	@Test
	public void theServedVersionIsNotNewer() throws Exception {
		server = Phone.server();
		// Making the installed versionName equal the served 1.1 means no newer version exists.
		shadowOf(Phone.app().getPackageManager()).getInternalMutablePackageInfo(Phone.app().getPackageName()).versionName = "1.1";
		MainActivity main = Phone.main();
		Phone.other(main, "检查新版本");
		assertEquals("你用的是最新版本，不需要更新。", message());
	}

	/**
	 * Replaces the active network with a connected wifi one, for code that only downloads on wifi.
	 */
	void wifi() {
		ConnectivityManager cm = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void onWifiTheStartFetchesTheAdThatTheNextLaunchShows() throws Exception {
		server = Phone.server();
		wifi();
		Phone.main();
		AllInfo saved = Phone.saved();
		// Starting main on wifi is expected to save the ad's name and version.
		assertEquals("guanggao.png", saved.Getvalue("guanggaoname"));
		assertEquals("1", saved.Getvalue("guanggaoversion"));
		// A fresh Welcome then finds the saved image and shows it.
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertNotNull(((ImageView) welcome.findViewById(R.id.imageguanggao)).getDrawable());
	}

	@Test
	public void downloadsFailWithoutTheServerOrTheFileAndSucceedWithBoth() throws Exception {
		// By default the active network is not wifi.
		assertFalse(MyDownLoad.isWifi(Phone.app()));
		assertFalse(MyDownLoad.mydownloadsl(Phone.app(), "version.xml", "", "v.xml"));
		server = Phone.server();
		// Even with the server up, a file it does not serve makes the download fail.
		assertFalse(MyDownLoad.mydownloadsl(Phone.app(), "missing.xml", "", "v.xml"));
		assertFalse(MyDownLoad.downloadsl(Phone.app(), "http://127.0.0.1:8086/server/version.xml", "", "v.xml"));
		// A failed download must leave no v.xml in the files directory.
		assertFalse(new File(Phone.app().getFilesDir(), "v.xml").exists());
		// A success writes the same bytes as the served version.xml.
		assertTrue(MyDownLoad.mydownloadsl(Phone.app(), "version.xml", "", "v.xml"));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/version.xml")),
				Files.readAllBytes(new File(Phone.app().getFilesDir(), "v.xml").toPath()));
	}
}
