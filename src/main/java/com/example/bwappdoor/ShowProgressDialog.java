/*
 * Runs a subclass step max times on a worker thread behind a horizontal, non-cancelable progress
 * dialog, then calls the subclass finish hook from the dialog's dismiss listener.
 */
package com.example.bwappdoor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public abstract class ShowProgressDialog 
{

	int max;
	String text1,text2;
	Context mcontext;
	
	public ShowProgressDialog(Context context,String text_1,String text_2,int max1) 
	{
		mcontext = context;
		text1 = text_1;
		text2 = text_2;
		max = max1;
		Log.v("1.1", "welcomeshowround");
		

	}
	public void showR()
	{
		final ProgressDialog progressDialog = new ProgressDialog(mcontext);  
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
	    // Neither the back key nor an outside touch can close the dialog, so do_end_show runs only
	    // after the worker thread dismisses it.
	    progressDialog.setCancelable(false);
	    progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle(text1);
		progressDialog.setMax((max));
		 progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
		 {
			
			public void onDismiss(DialogInterface arg0) 
			{

				do_end_show();
				

			}
		});
		progressDialog.setMessage(text2);
		progressDialog.show();
		new Thread(new Runnable()
		{
		
		
		public void run() 
		{
			
			progressDialog.setMessage(text2);
			// With max 3, do_showd_round gets 0, 1 and 2 and the bar ends at 3 of 3; with max 0
			// the dialog is dismissed at once.
			for(int i=0;i<max;i++)
			{
				do_showd_round(i);
				progressDialog.incrementProgressBy(1); 
			}
			progressDialog.dismiss();
		}
	}).start();
		
	}
	public abstract void do_end_show();
	public abstract void do_showd_round(int n);
		
		

}
