/*
 * On broadcast, if the app-wide "autoclosetime" value is set, it runs the query stored under
 * "autoclosesqltext" and passes the resulting list to C.bat_disable.
 */
package com.example.bwappdoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class AutocloseReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getStringExtra("msg");
		Myapp appState = ((Myapp)context.getApplicationContext());
		String howtime=appState.getquan("autoclosetime");
		String closesql=appState.getquan("autoclosesqltext");

		    // Only a value other than "" runs the query. autoclosetime is cleared in both
		    // branches.
		    if (howtime!="")
		    {
		    	//普通模式等待时间结束，允许关闭
				DatabaseHelper mydate = new DatabaseHelper(context);
				List<String> blackdooropen=mydate.getlistfromSql(closesql);
				C.bat_disable(blackdooropen,context);
				mydate.close();
				appState.setquan("autoclosetime", "");
		    }
		    else
		    {
		    	appState.setquan("autoclosetime", "");
		    }
		}
	
	
}
