/*
 * Runs the subclass's do_showd_round on a new thread, printing any exception it throws.
 */
package com.example.bwappdoor;

public abstract class Do_inthread {
	public abstract void do_showd_round();
	public void Run(){
		new Thread(){
			@Override
			public void run(){
				try{
					do_showd_round();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}.start();
	}
}
