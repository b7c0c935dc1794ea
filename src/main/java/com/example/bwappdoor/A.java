/*
 * Static helpers that list home-screen apps, running packages and installed apps, read a raw text
 * resource, and fetch app icons and labels. Icon and label lookups go through caches passed in by
 * the caller: getbitmapfrommemory and gettitlefrommemory check the cache first and only on a miss
 * call geticonfrompackagename or gettitlefrompackagename. Those two fall back to
 * DrawBitmap.getnull() or to the package name. reallapplist uses isUserApp and the app-wide
 * "system" setting to choose which packages it writes into the alluser table.
 */
package com.example.bwappdoor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

//常用功能的静态方法集合
public class A {

	//获取所有桌面启动器的包名
	public static List<String> getHomes(Context mcontext) {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = mcontext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		// Adds one entry per resolved home activity and does no deduplication, so a package with
		// two home activities appears twice.
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}
	
	//获取当前处于运行状态的程序
	public static List<String> getRunningProcess(Context mcontext) {

			PackagesInfo pi = new PackagesInfo(mcontext);
	        ActivityManager am = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);   
	        List<ActivityManager.RunningAppProcessInfo> run = am.getRunningAppProcesses();
	        PackageManager pm1 = mcontext.getPackageManager();
	        List<String> res = new ArrayList<String>();
	        List<String> tmp = new ArrayList<String>();
	        for (ActivityManager.RunningAppProcessInfo ra : run) {  
	        	// Processes for which pi.getInfo returns null are skipped, and the indexOf check
	        	// merges several processes of one package into a single entry, keeping the order
	        	// in which they were first seen.
	        	if (pi.getInfo(ra.processName)!=null){
	        		String packagename=pi.getInfo(ra.processName).packageName;
	        		if (res.indexOf(packagename)<0){
	        			res.add(packagename);
	        			Log.v(packagename,"zhengzaiyunxing");
	        		}
	    		}
	    	}
			return res;
	        
	}
	
	//获取文本文件资源，以便应用内载入
	public static String getString(Context mcontext, int id) {
	    Resources res = mcontext.getResources();
	    InputStream in =res.openRawResource(id);
	    InputStreamReader isr = null;
	    try {
	    	// The charset name "Unicode" is Java's alias for UTF-16, so the raw file must be
	    	// stored as UTF-16; a byte-order mark sets the byte order.
	    	isr=new InputStreamReader(in,"Unicode");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	    BufferedReader rd = new BufferedReader(isr);
	    String line;
	    StringBuffer buffer = new StringBuffer("");
	    try {
			// readLine drops each line ending and a "\n" is added back, so CRLF input comes back
			// as LF and any non-empty file ends in a newline.
			while(( line = rd.readLine()) != null) {
			    buffer.append(line );
			    buffer.append("\n");
	  		}
		} catch (IOException e) {
			e.printStackTrace();
		}
	    try {
			in.close();
		} catch (IOException e) {
			
		}
	    return buffer.toString();
	}
	
	public static void reallapplist(Context mcontext){
		
		Myapp appState = ((Myapp)mcontext.getApplicationContext());
		AllInfo allinfo=appState.getappinfo();
		List<String> lslist= new ArrayList<String>();

		List<PackageInfo> packs = mcontext.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			String packagename = p.packageName;
			if (!packagename.equals(mcontext.getApplicationInfo().packageName)){
				// With no "system" setting, only packages that pass isUserApp are kept; once About
				// has stored "ok", every installed package except this app is kept.
				if (allinfo.Getvalue("system")==""){
					if (A.isUserApp(mcontext,packagename)){
						lslist.add(packagename);
					}
				}else{
					lslist.add(packagename);
				}
			}
		}
		DatabaseHelper mydate =new DatabaseHelper(mcontext);
		// Deletes all rows before inserting, so the table holds exactly the packages from this
		// scan.
		mydate.do_execsql("delete from alluser");
		for (int i=0;i<lslist.size();i++){
			mydate.savenewtoalluser(lslist.get(i));
		}
		mydate.close();
	}
	
	 public static boolean isSystemApp(PackageInfo pInfo) {  
		    return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);  
	 }  
	 
	 public static boolean isSystemUpdateApp(PackageInfo pInfo) {  
		    return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);  
	 }  
	
	public static boolean isUserApp(Context mcontext,String packagename){
		// Stays false when the package is not installed, is flagged as a system app, or is an
		// updated system app.
		boolean isUserApp = false;// 非系统应用  
        try {  
            PackageManager pm = mcontext.getPackageManager();  
            PackageInfo pInfo = pm.getPackageInfo(packagename, 0);  
            if (!isSystemApp(pInfo) && !isSystemUpdateApp(pInfo)) {  
                	isUserApp = true;// 非系统应用  
            }  
        } catch (PackageManager.NameNotFoundException e) {  
        }  
        return isUserApp;
		
	}
	public static Bitmap geticonfrompackagename(String packagename,Context fatheractivity){
		ApplicationInfo info = null;
		try {	
			PackageManager pm = fatheractivity.getPackageManager(); 
			info = pm.getApplicationInfo(packagename,0);
		} catch (Exception e) {
			info = null;
		}
		Drawable icon=null;
		if (info==null) {
			icon=null;
		}else {
			try {
				icon = info.loadIcon(fatheractivity.getPackageManager());
			} catch (Exception e) {
				icon=null;
			}
		}
				// A missing package and a failed loadIcon both end here and give
				// DrawBitmap.getnull() rather than null.
				if (icon==null){
					return DrawBitmap.getnull();
				}else{
					return DrawBitmap.convertDrawable2BitmapSimple(icon);
				}
	}
	public static Bitmap getbitmapfrommemory(String packagename,Context fatheractivity, MemoryCache memoryCache,int size){
		Bitmap res=memoryCache.get(packagename);
		if (res==null){
			res=A.geticonfrompackagename(packagename, fatheractivity);
			if (size>0){//是否压缩图片
				res=DrawBitmap.getnewBitmap2(res, size);
			}
			// Stores the bitmap after scaling, so later hits return the size chosen by the first
			// call for that package, whatever size is passed then.
			memoryCache.put(packagename, res);
		}
		return res;
	}
	public static String gettitlefrommemory(String packagename,Context fatheractivity, AllInfo titlecache){
		String res=titlecache.Getvalue(packagename);
		// An empty string marks a cache miss; the label found is put into titlecache, but
		// titlecache is not saved to file here.
		if (res==""){
			res=A.gettitlefrompackagename(packagename, fatheractivity);
			titlecache.Setvalue(packagename, res);
		}
		return res;
	}
	public static String gettitlefrompackagename(String packagename,Context fatheractivity){
		// Starts as the package name and is replaced only when both the lookup and loadLabel
		// succeed.
		String packagenametitle=packagename;
		ApplicationInfo info = null;
		try {
			info = fatheractivity.getPackageManager().getApplicationInfo(packagename,0);
		} catch (Exception e) {
			info = null;
		}
		if (info!=null){
			try {
				packagenametitle= info.loadLabel(fatheractivity.getPackageManager()).toString();
			} catch (Exception e) {
				packagenametitle=packagename;
			}
		}
		return packagenametitle;
	}

}
