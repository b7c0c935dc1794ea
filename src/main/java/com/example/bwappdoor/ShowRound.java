/*
 * Shows an indeterminate spinner dialog while a subclass task runs on a new thread, and closes it
 * when the task returns or throws.
 */
package com.example.bwappdoor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public abstract class ShowRound {
	
	String text1,text2;
	Context mcontext;
	public ShowRound(Context context,String text_1,String text_2) {
		
		mcontext=context;
				text1 = text_1;
				text2 = text_2;
	}
	
		public void showR()
		{
		// text1 and text2 must be non-null, since toString is called on them.
		final Dialog myDialog =  ProgressDialog.show(mcontext,text1.toString(),text2.toString(),true);
		 new Thread()
         {
           public void run()
           {
             try
             {
            	 do_showd_round();
             }
             catch (Exception e)
             {
               e.printStackTrace();
             }
             finally
             {
            	 // Sits in finally so the spinner closes even when do_showd_round throws; that
            	 // exception is only printed.
            	 myDialog.dismiss();
             }
           }
         }.start();
		}
	
	public abstract void do_showd_round();
	

}
