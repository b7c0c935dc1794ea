/*
 * Dialog that shows the app icon, a slogan and the version name, with a close button. Tapping the
 * icon 50 times within 15 seconds toggles the "system" entry in the app-wide AllInfo and saves it.
 * It then rebuilds the app list through A.reallapplist inside a ShowRound wrapper. After one
 * toggle the counter becomes -1, and later taps on this dialog instance are ignored.
 */
package com.example.bwappdoor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class About extends Dialog {

	Context mcontext;
	Button but1;
	AllInfo allinfo;
	AllInfo lsinfo;
	TextView textview;
	TextView textview2;
	int clicknumber=0;
	/**
	 * Millisecond timestamps of the most recent taps, at most 50, oldest first.
	 */
	List<Integer> clicktime= new ArrayList<Integer>();

	//增加构造器，设置外部context
	public About(Context context) {  
	        super(context);
	        mcontext=context;
	}  
	
	//显示关于信息和软件基本信息
    @Override
	public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	Myapp fatherapp=(Myapp)mcontext.getApplicationContext();
    	allinfo= fatherapp.getappinfo();
		lsinfo= fatherapp.getlsinfo();
    	LayoutInflater inflater=LayoutInflater.from(mcontext);
    	// Must run before setContentView, because the platform requires window features to be
    	// requested first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view=inflater.inflate(R.layout.about, null);
		ImageView image=(ImageView)view.findViewById(R.id.imageView1);
		image.setImageBitmap(DrawBitmap.whiteiconcirle(mcontext));
		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						//15秒内连续点击50次切换系统程序的控制权
						if (clicknumber!=-1){
							clicknumber+=1;
							// Dividing nanoTime by one million gives a millisecond count that does
							// not change when the wall clock is changed.
							clicktime.add((int) (System.nanoTime()/1000/1000));
							// The 51st tap caps the count at 50 and drops the oldest time, so the
							// check below always looks at the latest 50 taps as a sliding window.
							if (clicknumber>50){
								clicknumber=50;
								clicktime.remove(0);
							}
							// Example: if the oldest of the last 50 taps is at 100000 ms and the
							// newest at 112800 ms, then 12800 <= 15000, so the toggle fires and
							// the toast shows 12 seconds after integer division.
							if (clicknumber==50&&clicktime.get(49).intValue()-clicktime.get(0).intValue()<=1000*15){
								clicknumber=-1;
								// An unset entry becomes "ok"; any stored value is reset to empty,
								// which reallapplist treats as user apps only.
								if (allinfo.Getvalue("system")==""){
									allinfo.Setvalue("system", "ok");
									allinfo.save(mcontext);
									Toast toast=Toast.makeText(mcontext, "恭喜您,"+String.valueOf((clicktime.get(49).intValue()-clicktime.get(0).intValue())/1000)+"秒获得系统程序的控制权，请小心使用！^_^", Toast.LENGTH_LONG);
									toast.show();
									ShowRound sr2=new ShowRound(mcontext,"请稍候","正在更新应用列表..."){
										@Override
										public void do_showd_round(){
											A.reallapplist(mcontext.getApplicationContext());
										}
									};
									sr2.showR();
								}else{
									allinfo.Setvalue("system", "");
									allinfo.save(mcontext);
									Toast toast=Toast.makeText(mcontext, "恭喜您,"+String.valueOf((clicktime.get(49).intValue()-clicktime.get(0).intValue())/1000)+"秒撤销了系统程序的控制权！^_^", Toast.LENGTH_LONG);
									toast.show();
								ShowRound sr2=new ShowRound(mcontext,"请稍候","正在更新应用列表..."){
									@Override
									public void do_showd_round(){
										A.reallapplist(mcontext.getApplicationContext());
									}
								};
								sr2.showR();
								}
								
							}
						}
					}
					
					// Returning true for ACTION_DOWN as well keeps the later ACTION_UP events
					// coming to this listener.
					return true;
			}
			
		});
		textview=(TextView)view.findViewById(R.id.textabout);
		textview2=(TextView)view.findViewById(R.id.textabout2);
	    //关闭窗口
	    but1=(Button)view.findViewById(R.id.aboutclose);
	    but1.setOnClickListener(new android.view.View.OnClickListener(){
	    	@Override
			public void onClick(View arg0) {
				dismiss();
			}});

	    setContentView(view);
    }
    
    @Override
		public void onStart() {
			// The texts are set on every start rather than in onCreate, so the version name is
			// read each time the dialog is shown.
			String myword="让生活一点一点更美好！";
			textview.setText(myword);
			myword="\n示例软件工作室出品\n" +
					"版本号："+Getversionname()+"\n" +
					"联系电话：13900000000\n" +
					"QQ群：100000000";
			textview2.setText(myword);

			super.onStart();
		}
	private String Getversionname() {   
		// Stays empty if the package lookup fails.
		String versionname="";
	 	try {   
	     //---get the package info---   
	     PackageManager pm = mcontext.getPackageManager();   
	     PackageInfo pi = pm.getPackageInfo(mcontext.getPackageName(), 0);   
	     versionname = pi.versionName;
	    } catch (PackageManager.NameNotFoundException e) {   
	    	e.printStackTrace();
	    }
	     //---get the version name---   
	     return versionname;   
	 }  	

}
