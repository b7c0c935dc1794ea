/*
 * Plain record for one list entry: title, icon, launch intent, package and class names, type, and
 * an indexid that starts as null.
 */
package com.example.bwappdoor;

import android.content.Intent;
import android.graphics.drawable.Drawable;

class ApplicationInfo2  {
	     CharSequence title;
	     String id;
	     Drawable icon;
	     Intent intent;
	     boolean filtered;
	     
	     String packagename;
	     String classname;
	     
	     String type;
	     String indexid=null;
	 	/**
	 	 * Always false, so no entry of this type acts as a section.
	 	 */
	 	public boolean isSection() {
		     return false;
		}
	 
	 }
