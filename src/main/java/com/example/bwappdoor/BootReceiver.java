/*
 * Keeps database app records in step with package changes. For any broadcast except
 * BOOT_COMPLETED, it strips the "package:" prefix from the data string. On PACKAGE_ADDED,
 * savenewtoalluser records the package; on PACKAGE_REMOVED, Delalluser deletes it. Boot broadcasts
 * do nothing.
 */
package com.example.bwappdoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {  
	
    @Override
    public void onReceive(Context context, Intent intent) {  
        if (!intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))  
        {   
        	
        	String packageName = intent.getDataString();    

        	String pack="package:";
        	// e.g. "package:com.foo" becomes "com.foo"; a string without the prefix is used
        	// unchanged.
        	int deli=packageName.indexOf(pack);
        	if(deli>-1)
        	{
        		packageName=packageName.substring(deli+pack.length(),packageName.length());
        	}
 
         if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {  
        	 
			
			// Each branch opens its own DatabaseHelper and closes it right after the one call.
			DatabaseHelper mydate=new DatabaseHelper(context);
			mydate.savenewtoalluser(packageName);
			mydate.close();
			
         }  
         if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {  
			
			DatabaseHelper mydate=new DatabaseHelper(context);
			mydate.Delalluser(packageName);
			mydate.close();
			
         }  
        }  
    }  
        
}
