package com.example.bwappdoor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its user does (mvn -B test -Dtest=Start): a few apps on the phone, the
 * launcher intent to Welcome, the MainActivity it opens and the Fservice that one starts; a
 * picture of the main screen goes to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Phone.install("com.example.notes", "Notes");
		Phone.install("com.example.game", "Game");
		Phone.install("com.example.shop", "Shop");
		Intent launch = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
		Welcome welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Robolectric.buildService(Fservice.class, shadowOf(Phone.app()).getNextStartedService()).create();
		Phone.settle();
		View screen = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File out = new File("target/main-screen.png");
		FileOutputStream os = new FileOutputStream(out);
		picture.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("main screen: " + out.getAbsolutePath());
	}
}
