/*
 * One Application instance owns the three AllInfo stores, which every screen and service reaches
 * through it. Only appinfo is loaded at startup; the other two start empty each time the process
 * starts.
 */
package com.example.bwappdoor;

import android.app.Application;

/**
 * 全局对象：保存的设置、运行中的临时状态，以及服务和广播之间共用的值。
 */
public class Myapp extends Application {
	//存档allinfo.xml里的设置
	private AllInfo appinfo=new AllInfo();
	//只在内存里的运行状态
	private AllInfo lsinfo=new AllInfo();
	//Fservice和AutocloseReceiver共用的值
	private AllInfo quan=new AllInfo();

	@Override
	public void onCreate(){
		super.onCreate();
		appinfo.load(this);
	}
	public AllInfo getappinfo(){
		return appinfo;
	}
	public AllInfo getlsinfo(){
		return lsinfo;
	}
	//没设置过的名字读出""
	public String getquan(String name){
		return quan.Getvalue(name);
	}
	public void setquan(String name,String value){
		quan.Setvalue(name, value);
	}
}
