/*
 * Runs as a foreground service that keeps a draggable floating icon on screen as a system overlay
 * and reacts to broadcasts. Settings come from the application's shared AllInfo objects.
 * floatviewchange and reopenclosefloatview add, rebuild or remove the icon, and isAdded records
 * whether it is attached. Touches on the icon become a tap, a long hold or a drag, each mapped to
 * a do_click action chosen by stored settings; holding for 1.5 s adds a second overlay that
 * removes both icons when touched. Screen-off queries the database and may schedule an alarm
 * broadcast, and screen-on cancels it.
 */
package com.example.bwappdoor;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

@SuppressLint("NewApi")
public class Fservice extends Service {

	/**
	 * Main overlay icon; it is attached to wm only while isAdded is true, and every removeView on
	 * it is guarded by that flag.
	 */
	private ImageView btn_floatView;
	/**
	 * Second overlay, created by createFloatView_lj; ljisadded tells whether it is attached to
	 * wm_lj.
	 */
	private ImageView btn_floatView_lj;
	private static WindowManager wm_lj;
	private static WindowManager.LayoutParams params_lj;
	private Fservice thisservice;
	AllInfo allinfo;
	AllInfo lsinfo;
	private static final String TAG = "Fservice";
	DatabaseHelper mydate;
	private static WindowManager wm;
	private static WindowManager.LayoutParams params;
	private boolean isAdded = false;
	private boolean ljisadded = false;
	/**
	 * Registered in onCreate for the floatviewchange action and the two screen actions, and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("bwappdoor.floatviewchange")) {
				// The message extra selects a full rebuild (floatviewchange) or only a show/hide
				// toggle (reopenclosefloatview); any other text does nothing.
				String message = (String) intent.getExtras()
						.getCharSequence("message");
				if (message.equals("floatviewchange")) {
					floatviewchange();
				}
				if (message.equals("reopenclosefloatview")) {
					reopenclosefloatview();
				}
			}
			if (intent.getAction().equals("bwappdoor.mainactivity.hide")) {

			}
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (thisservice.allinfo.Getvalue("autoclose") != "") {
					// Picks packages listed in blackdooropen whose parentdir is null or not in the
					// stored autoclosesql list; that setting is spliced in as-is, so it must be a
					// valid SQL value list.
					String sqltext = "select packagename from blackdoor where (parentdir not in ("
							+ thisservice.allinfo.Getvalue("autoclosesql")
							+ ") or parentdir is null) and packagename in (select packagename from blackdooropen)";
					List<String> lsstrings = thisservice.mydate.getlistfromSql(sqltext);
					// The alarm is scheduled only when at least one package matches.
					if (lsstrings.size() > 0) {
						Myapp appState = ((Myapp) getApplicationContext());
						// The query text and trigger time are kept in application state under the
						// autoclosesqltext and autoclosetime keys.
						appState.setquan("autoclosesqltext", sqltext);
						long time = SystemClock.elapsedRealtime();
						// The delay is in minutes and defaults to 1; for example, an autoclosetime
						// of "5" adds 5*60*1000 = 300000 ms to the current elapsedRealtime.
						int closetime = 1;
						if (thisservice.allinfo.Getvalue("autoclosetime") != "") {
							closetime = Integer.valueOf(thisservice.allinfo
									.Getvalue("autoclosetime"));
						}
						time = time + closetime * 60 * 1000;
						appState.setquan("autoclosetime", String.valueOf(time));
						Intent intent1 = new Intent(
								"BwappdoorAutocloseReceiver");
						intent1.putExtra("msg", String.valueOf(appState
								.getquan("autoclosetime")));
						// Request code 0 and the same action string let the screen-on branch build
						// an equal PendingIntent, so its cancel matches this alarm. Extras are
						// ignored when matching.
						PendingIntent pi = PendingIntent.getBroadcast(
								thisservice, 0, intent1, 0);
						AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						// ELAPSED_REALTIME_WAKEUP counts from boot, including deep sleep, and
						// wakes the device when the alarm is due.
						am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pi);
					}
				}
			}
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// When a trigger time was stored, any pending alarm is cancelled; otherwise
				// W.reallenable is called instead.
				if (((Myapp) getApplicationContext()).getquan("autoclosetime") != "") {
					Intent intent1 = new Intent(
							"BwappdoorAutocloseReceiver");
					PendingIntent pi = PendingIntent.getBroadcast(thisservice,
							0, intent1, 0);
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					am.cancel(pi);
				} else {
					W.reallenable(thisservice);
				}
			}
		}
	};

	/**
	 * Runs the action named by a stored click setting. "0" does nothing. "1" opens LsActivity in a
	 * new task. "2" calls W.hideself when lsinfo marks MainActivitystate as "show", and otherwise
	 * launches this app. "3" launches another running app. Unknown values do nothing, and the
	 * result is always true.
	 */
	public boolean do_click(String clickindex) {
		if (clickindex.equals("0")) {
		}
		if (clickindex.equals("1")) {
			Intent intent = new Intent(Fservice.this, LsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		if (clickindex.equals("2")) {
			if (lsinfo.Getvalue("MainActivitystate").equals("show")) {
				W.hideself(thisservice);
			} else {
				openanapp2(getPackageName());
			}
		}
		if (clickindex.equals("3")) {
			List<String> lsstrs = A.getRunningProcess(this);
			List<String> lsstrs2 = A.getHomes(this);
			// The loop starts at index 1, so the first entry of the process list is never tried.
			// It skips entries listed by A.getHomes and this app's own package.
			for (int i = 1; i < lsstrs.size(); i++) {
				if (lsstrs2.indexOf(lsstrs.get(i)) >= 0 || lsstrs.get(i).equals(getPackageName()))
					continue;
				// Stops at the first package that openanapp2 manages to launch.
				if (openanapp2(lsstrs.get(i))) {
					break;
				}
			}
		}

		return true;
	}

	/**
	 * A package without a launcher entry makes getLaunchIntentForPackage return null. The
	 * resulting NullPointerException is caught and gives false. The intent built here is not
	 * started; Myopenapp builds its own, and its run() is called directly on this thread.
	 */
	public boolean openanapp2(String packagename) {
		try {
			PackageManager packageManager = getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(packageManager
					.getLaunchIntentForPackage(packagename).getComponent());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			if (intent != null) {
				Myopenapp nopen = new Myopenapp(this, packagename);
				nopen.run();
				return true;
			} else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Must only run while isAdded is false, or a second icon would be added. Alpha defaults to 80
	 * and size to 35 dp, each overridden by a non-empty setting. The TYPE_SYSTEM_ERROR overlay
	 * needs the system-alert-window permission.
	 */
	private void createFloatView() {
		btn_floatView = new ImageView(this.getApplicationContext());
		btn_floatView.setImageBitmap(DrawBitmap.whiteiconcirle(this
				.getApplicationContext()));
		int alpha = 80;
		if (allinfo.Getvalue("floatAlpha") != "") {
			alpha = Integer.valueOf(allinfo.Getvalue("floatAlpha"));
		}
		btn_floatView.setAlpha(alpha);
		wm = (WindowManager) this.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.format = PixelFormat.RGBA_8888;
		// An empty no_top setting adds the in-screen and fullscreen flags, so the icon can also
		// cover the status bar area.
		if (allinfo.Getvalue("no_top") == "") {
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		int size = 35;
		if (allinfo.Getvalue("floatsize") != "") {
			size = Integer.valueOf(allinfo.Getvalue("floatsize"));
		}
		params.width = DensityUtil.dip2px(this, size);
		params.height = DensityUtil.dip2px(this, size);
		btn_floatView.setOnTouchListener(new View.OnTouchListener() {

			// This gesture state belongs to this listener only and is reset on each ACTION_DOWN.
			int lastX, lastY;
			int paramX, paramY;
			int uptime;
			int downtime;

			boolean haveclicked = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					haveclicked = false;
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = params.x;
					paramY = params.y;
					// System.nanoTime divided twice by 1000 gives milliseconds, truncated to int;
					// only differences between such values are used.
					downtime = (int) (System.nanoTime() / 1000 / 1000);
					break;
				case MotionEvent.ACTION_UP:
					// An ACTION_UP with no earlier long hold or drag counts as a tap and runs
					// float1click.
					if (!haveclicked) {
						do_click(allinfo.Getvalue("float1click"));
					}
					Do_inthread mydo = new Do_inthread() {
								@Override
								public void do_showd_round() {
									// If the second overlay is up, it is removed after
									// C.delay(1500), and the flag is cleared.
									if(ljisadded)
									{
										C.delay(1500);
										wm_lj.removeView(btn_floatView_lj);
										ljisadded = false;
									}
								}
							};
					mydo.Run();
					break;
				case MotionEvent.ACTION_MOVE:
					// The window follows the finger by the offset since ACTION_DOWN. For example,
					// a press at (100,200) with the window at (10,20), moved to (130,180), places
					// the window at (40,0). The position is saved on every move.
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					params.x = paramX + dx;
					params.y = paramY + dy;
					// 更新悬浮窗位置
					wm.updateViewLayout(btn_floatView, params);
					allinfo.Setvalue("floatx", String.valueOf(params.x));
					allinfo.Setvalue("floaty", String.valueOf(params.y));
					int nowusetime = (int) (System.nanoTime() / 1000 / 1000);
					// Hold timing is checked only when move events arrive. After 500 ms without a
					// drag, float2click runs once, and haveclicked stops the later ACTION_UP from
					// also counting as a tap.
					if ((nowusetime - downtime) > 500 && !haveclicked) {
						haveclicked = true;
						do_click(allinfo.Getvalue("float2click"));
					}
					// After 1500 ms the second overlay is added, once per attachment.
					if ((nowusetime - downtime) > 1500 && !ljisadded) {
						createFloatView_lj();
						ljisadded = true;
					}
					// A move of at least the icon's pixel width on either axis counts as a drag
					// and suppresses the tap.
					int minmove = params.width;
					int move = Math.abs(dx);
					if (move < Math.abs(dy)) {
						move = Math.abs(dy);
					}
					if ((haveclicked == false) && move >= minmove) {
						haveclicked = true;
					}
					break;
				}
				return true;
			}
		});
		// A saved position is used only when floatx is non-empty, and floaty is then expected to
		// be a number too.
		if (allinfo.Getvalue("floatx").equals("")) {
		} else {
			params.x = Integer.valueOf(allinfo.Getvalue("floatx"));
			params.y = Integer.valueOf(allinfo.Getvalue("floaty"));
		}
		wm.addView(btn_floatView, params);
		isAdded = true;
	}

	/**
	 * Adds a second overlay of the same size without the fullscreen flags. Pressing it while the
	 * main icon is attached removes both overlays, and the icon stays hidden until floatviewchange
	 * or reopenclosefloatview adds it again.
	 */
	private void createFloatView_lj() {
		btn_floatView_lj = new ImageView(this.getApplicationContext());
		btn_floatView_lj.setImageResource(R.drawable.huishou);
		
		wm_lj = (WindowManager) this.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		params_lj = new WindowManager.LayoutParams();
		params_lj.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params_lj.format = PixelFormat.RGBA_8888;
			params_lj.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		int size = 35;
		if (allinfo.Getvalue("floatsize") != "") {
			size = Integer.valueOf(allinfo.Getvalue("floatsize"));
		}
		params_lj.width = DensityUtil.dip2px(this, size);
		params_lj.height = DensityUtil.dip2px(this, size);
			btn_floatView_lj.setOnTouchListener(new View.OnTouchListener() {

				int lastX, lastY;
				int paramX, paramY;
				int uptime;
				int downtime;

				boolean haveclicked = false;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						if (isAdded) {
							wm.removeView(btn_floatView);
							isAdded = false;
							wm_lj.removeView(btn_floatView_lj);
							ljisadded = false;
						}
						break;
					}
					return true;
				}
			});
			wm_lj.addView(btn_floatView_lj, params_lj);
			ljisadded = true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Myapp fatherapp = ((Myapp) this.getApplicationContext());
		allinfo = fatherapp.getappinfo();
		lsinfo = fatherapp.getlsinfo();

		thisservice = this;
		mydate = new DatabaseHelper(thisservice);

		Notification notification = new Notification(
				R.drawable.ic_launcher32, this.getString(R.string.app_name),
				System.currentTimeMillis());
		PendingIntent pendingintent = PendingIntent.getActivity(this, 0,
				new Intent(this, Welcome.class), 0);
		notification.setLatestEventInfo(this, this.getString(R.string.app_name),
				"正在运行", pendingintent);
		startForeground(273, notification);

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("bwappdoor.floatviewchange");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(receiver, filter);

		floatviewchange();
	}

	/**
	 * Adds the icon when floatshow is empty and removes it otherwise. An icon that is already
	 * showing is left as it is, so changed size or alpha settings do not apply.
	 */
	public void reopenclosefloatview() {
		if (allinfo.Getvalue("floatshow") == "") {
			if (!isAdded) {
				createFloatView();
				isAdded = true;
			}
		} else {
			if (isAdded) {
				wm.removeView(btn_floatView);
				isAdded = false;
			}
		}
	}

	/**
	 * Unlike reopenclosefloatview, this rebuilds an icon that is already showing, so new size,
	 * alpha and flag settings take effect.
	 */
	public void floatviewchange() {
		if (allinfo.Getvalue("floatshow") == "") {
			if (!isAdded) {
				createFloatView();
				isAdded = true;
			} else {
				wm.removeView(btn_floatView);
				createFloatView();
				isAdded = true;
			}
		} else {
			if (isAdded) {
				wm.removeView(btn_floatView);
				isAdded = false;
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// until it is started again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		allinfo.save(this);
		mydate.close();
		unregisterReceiver(receiver);
		// The overlays go with the service.
		if (isAdded) {
			wm.removeView(btn_floatView);
			isAdded = false;
		}
		if (ljisadded) {
			wm_lj.removeView(btn_floatView_lj);
			ljisadded = false;
		}
		this.stopForeground(true);
	}

	/**
	 * Launches a package's launcher activity through the enclosing service's startActivity. It
	 * throws NullPointerException when the package has no launch intent. FLAG_ACTIVITY_NEW_TASK is
	 * required when starting an activity from a service.
	 */
	class Myopenapp implements Runnable {
		Context mcontext;
		String packagename;

		public Myopenapp(Context mcontext, String packagename) {
			this.mcontext = mcontext;
			this.packagename = packagename;
		}

		public void run() {
			PackageManager packageManager = mcontext.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(packageManager
					.getLaunchIntentForPackage(packagename).getComponent());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
	}
}
