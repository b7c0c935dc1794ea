/*
 * Activity without a layout of its own. It launches the package stored in lsinfo under
 * lsopenpackagename and finishes at once, so it does not stay in the back stack. The launch result
 * is ignored: a missing or unlaunchable package only leads to the finish.
 */
package com.example.bwappdoor;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class OpenActivity extends Activity {
    public DevicePolicyManager policyManager;  
    public ComponentName componentName; 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	Log.v("nowopen=","zhengzaiyunxing");
    	Myapp fatherapp = ((Myapp) this.getApplicationContext());
    	AllInfo lsinfo = fatherapp.getlsinfo();
    	Log.v("nowopen="+lsinfo.Getvalue("lsopenpackagename"),"zhengzaiyunxing");
    	openanapp2(lsinfo.Getvalue("lsopenpackagename"));
    	Log.v("nowopen="+lsinfo.Getvalue("lsopenpackagename"),"zhengzaiyunxing");
    	this.finish();
	}

	/**
	 * Returns false when the package has no launch intent (the NullPointerException from
	 * getComponent is caught) or when startActivity fails; returns true once startActivity has
	 * returned.
	 */
	public boolean openanapp2(String packagename)
	{
    	try 
    	{
    		PackageManager packageManager = getPackageManager(); 
    		Intent intent = new Intent(Intent.ACTION_MAIN); 
    		intent.addCategory(Intent.CATEGORY_LAUNCHER); 
    		intent.setComponent(packageManager.getLaunchIntentForPackage(packagename).getComponent()); 
    		intent.setFlags(
    		        Intent.FLAG_ACTIVITY_NEW_TASK
    		        |Intent.FLAG_ACTIVITY_SINGLE_TOP
    				|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    				|Intent.FLAG_ACTIVITY_NO_ANIMATION
    				);
    		startActivity(intent);
    		return true;
    	}
    	catch(Exception e)
    	{
    		return false;
    	}
    }
}
