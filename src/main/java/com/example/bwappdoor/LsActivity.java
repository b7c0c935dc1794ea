/*
 * Has no layout of its own. It acts once in onCreate and then finishes, so each launch produces
 * either one lock or one activation request.
 */
package com.example.bwappdoor;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 锁屏：设备管理器已激活就锁屏，没激活就请求激活，然后马上关闭。
 */
public class LsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DevicePolicyManager policyManager=(DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName componentName=new ComponentName(this, AdminReceiver.class);
		if (policyManager.isAdminActive(componentName)) {
			policyManager.lockNow();
		} else {
			Intent intent=new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
			startActivity(intent);
		}
		// finish runs in both branches, so this activity never remains on the task behind the lock
		// or the activation screen.
		finish();
	}
}
