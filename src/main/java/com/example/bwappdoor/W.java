/*
 * Static helpers that send broadcasts, each carrying one string under the extra "message". Four
 * actions are used: showmessage carries text to display, openpackagename carries a caller string,
 * and refffffffff and floatviewchange carry a fixed keyword that a receiver must compare to tell
 * requests apart.
 */
package com.example.bwappdoor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class W {
	/**
	 * 黑白门无法改换该应用状态 
	 */
	public static void Showno_root(Context mcontext)
	{
		// Fixed text that blames missing root permission or acting too fast, delivered through
		// Myshowmessage.
		String show_messge = "黑白门无法改换该应用状态，请检查黑白门的root权限,或者是您操作的太快！！";
		Myshowmessage(mcontext,show_messge);
	}
	/**
	 * 该应用在你手机上未安装！
	 */
	public static void Showno_app(Context mcontext)
	{
		String show_messge = "该应用在你手机上未安装！";
		Myshowmessage(mcontext,show_messge);
	}

	/**
	 * 通过广播发送消息
	 */
	public static void Myshowmessage(Context mcontext,String show_messge)
	{
		// A receiver for bwappdoor.showmessage must read the text from the "message" extra.
		Intent it=new Intent();  
        it.putExtra("message",show_messge);  
        it.setAction("bwappdoor.showmessage");  
        mcontext.sendBroadcast(it);   
	}
	/**
	 * 通过广播让黑白门操作对应的应用
	 */
	public static void openpackagename(Context mcontext,String show_messge)
	{
		// Uses the same "message" key as Myshowmessage but a separate action, so receivers can
		// keep this string apart from display text.
		Intent it=new Intent();  
        it.putExtra("message",show_messge);  
        it.setAction("bwappdoor.openpackagename");  
        mcontext.sendBroadcast(it);   
	}
	
	
	public static void reblackdoor(Context mcontext)
	{
		Intent it=new Intent();  
		Log.v("确定2","refffffffff");
        // The five refffffffff senders differ only in this keyword (blackdoor, allenable, enable,
        // havedosome, hideself), so a receiver must switch on the extra, not the action.
        it.putExtra("message","blackdoor");
        it.setAction("bwappdoor.refffffffff");  
        mcontext.sendBroadcast(it);   
	}
	
	public static void reallenable(Context mcontext)
	{
		Intent it=new Intent();  
        it.putExtra("message","allenable");
        it.setAction("bwappdoor.refffffffff");  
        mcontext.sendBroadcast(it);   
	}
	public static void reenable(Context mcontext)
	{
		Intent it=new Intent();  
        it.putExtra("message","enable");
        it.setAction("bwappdoor.refffffffff");  
        mcontext.sendBroadcast(it);   
	}
	public static void havedosomeover(Context mcontext)
	{
		Intent it=new Intent();  
        it.putExtra("message","havedosome");
        it.setAction("bwappdoor.refffffffff");  
        mcontext.sendBroadcast(it);   
	}
	public static void hideself(Context mcontext)
	{
		Intent it=new Intent();  
        it.putExtra("message","hideself");
        it.setAction("bwappdoor.refffffffff");  
        mcontext.sendBroadcast(it);   
	}
	public static void floatviewchange(Context mcontext)
	{
		Intent it=new Intent();  
        it.putExtra("message","floatviewchange");
        it.setAction("bwappdoor.floatviewchange");  
        mcontext.sendBroadcast(it);   
	}
	public static void reopenclosefloatview(Context mcontext)
	{
		Intent it=new Intent();  
        // Shares the floatviewchange action with floatviewchange(), so only this keyword tells the
        // two requests apart.
        it.putExtra("message","reopenclosefloatview");
        it.setAction("bwappdoor.floatviewchange");  
        mcontext.sendBroadcast(it);   
	}
}
