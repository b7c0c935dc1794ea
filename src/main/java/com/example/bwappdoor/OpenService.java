/*
 * IntentService that handles "disable" intents carrying a packagename extra. The handling runs in
 * onHandleIntent on the worker thread on API 19 and above, and in onStart on the main thread below
 * 19. disenablepackagename drops the package from the blackdooropen table when C.havepackagename
 * is false or C.disablepackagename succeeds; after a failed disable it calls W.Showno_root and
 * W.reallenable. Every intent must carry an action, or the equals call throws.
 */
package com.example.bwappdoor;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class OpenService extends IntentService {
	private static final String TAG = "OpenService";
	boolean okdo=false;

	public OpenService() {
		super("OpenService");//super调用父类构造，这里有个命名问题,只是个名字，其实是个构造函数
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.v("能开么？？？", "OpenService");
		// The version test mirrors the one in onStart, so each intent is handled in exactly one
		// place.
		if(Build.VERSION.SDK_INT >= 19)
		{
			if (intent.getAction().equals("disable")) {
				disenablepackagename(intent);
			}
		}
	}

	/**
	 * Throws NullPointerException when the package has no launch intent.
	 */
	public void openanapp(String packagename)
	{
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(packageManager
				.getLaunchIntentForPackage(packagename).getComponent());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	public void disenablepackagename(Intent intent2)
	{
		// The packagename extra is required; without it this line throws.
		String packagename=intent2.getExtras().getCharSequence("packagename").toString();
		DatabaseHelper mydate = new DatabaseHelper(this);
		if(C.havepackagename(packagename, this))
		{
			if(C.disablepackagename(packagename, this))
			{
				mydate.delblackdooropen(packagename);
			}else
			{
				W.Showno_root(this);
				W.reallenable(this);
			}
		}else
		{
			mydate.delblackdooropen(packagename);
			W.Showno_app(this);
		}
		// The helper is closed and W.havedosomeover is called on every path.
		mydate.close();
		W.havedosomeover(this);
	}

	public IBinder onBind(Intent intent){
		Log.v("onBind这里能开么？？？", "OpenService");
		return super.onBind(intent);
	}
	public void onCreate(){
		Log.v("\ufffd?\ufffd\ufffdsever0", "黑白黑白service");
		Log.v("onCreate这里能开么？？？", "OpenService");
		super.onCreate();
	}
	public void onDestroy(){
		Log.v("onDestroy", "OpenService");
		super.onDestroy();
	}
	public void onStart(Intent intent,int startId){
		if(Build.VERSION.SDK_INT <19)
		{
			if(intent.getAction().equals("disable"))
			{disenablepackagename(intent);}
		}
		Log.v("onStart这里能开么？？？", "OpenService");
		super.onStart(intent, startId);
	}
}
