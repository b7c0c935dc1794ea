/*
 * Broadcast receiver whose onReceive takes every intent and does nothing with it.
 */
package com.example.bwappdoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdminReceiver extends BroadcastReceiver {  
	@Override  

	public void onReceive(Context context, Intent intent) {  

	}

}
