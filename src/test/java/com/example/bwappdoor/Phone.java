package com.example.bwappdoor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/** The phone's side of the tests: sample apps, the root stand-in's state, the main looper. */
class Phone {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs a user app with a label and a launcher activity; the pm stand-in forgets its state. */
	static void install(String packagename, String label) {
		try {
			if (Files.exists(pmstate())) {
				List<String> lines = Files.readAllLines(pmstate());
				lines.removeIf(line -> line.startsWith(packagename + " "));
				Files.write(pmstate(), lines);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = packagename;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packagename;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.processName = packagename;
		shadowOf(app().getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packagename, packagename + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The pm stand-in's state file, which surefire names. */
	static Path pmstate() {
		return Paths.get(System.getenv("BWAPPDOOR_PM_STATE"));
	}

	/** The state the pm stand-in recorded for a package: "enabled", "disabled" or "". */
	static String pmstate(String packagename) throws Exception {
		if (!Files.exists(pmstate())) return "";
		for (String line : Files.readAllLines(pmstate())) {
			if (line.startsWith(packagename + " ")) return line.substring(packagename.length() + 1);
		}
		return "";
	}

	static DatabaseHelper db() {
		return new DatabaseHelper(app());
	}

	/** The settings as allinfo.xml holds them now. */
	static AllInfo saved() {
		AllInfo saved = new AllInfo();
		saved.load(app());
		return saved;
	}

	static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Opens the menu with the menu key and taps its entry at position (3 is 其他). */
	static void popup(MainActivity main, int position) {
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		main.gridView.performItemClick(null, position, position);
		settle();
	}

	/** Picks an entry of the 其他 menu. */
	static void other(MainActivity main, String entry) {
		popup(main, 3);
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(entry));
		settle();
	}

	/** The ad and update server stand-in: stubs/server's files on the manifest's 127.0.0.1:8086. */
	static HttpServer server() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8086), 0);
		server.createContext("/", exchange -> {
			Path file = Paths.get("stubs/server" + exchange.getRequestURI().getPath());
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Turns System.exit into a SecurityException, for the actions that end the app. */
	static void forbidexit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
	}

	/** Runs what is posted to the main thread until the app's worker threads are done. */
	static void settle() {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
