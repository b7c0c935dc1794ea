/*
 * Pairs an app title with its icon; Newapp fills both in a single call.
 */
package com.example.bwappdoor;

import android.graphics.drawable.Drawable;

class Anapp{
	   Drawable icon=null;
	   CharSequence title=null;
	   
	   
	   
	   public static Anapp Newapp(CharSequence title,Drawable icon){
		   Anapp res=new Anapp();
		   res.icon=icon;
		   res.title=title;
		   return res;
	   }
	   
}
