/*
 * Holds a title with a bitmap, both null until assigned.
 */
package com.example.bwappdoor;

import android.graphics.Bitmap;

class Anappbitmap{
	   Bitmap bitmap=null;
	   CharSequence title=null;

}
