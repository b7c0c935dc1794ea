/*
 * Dialog that fills a text view from the raw resource aboutguanggao through A.getString and closes
 * when its button is pressed. It also has a static helper that decodes a bitmap from a file in the
 * app's private storage.
 */
package com.example.bwappdoor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class AboutGuanggao extends Dialog {

	Context mcontext;
	Button but1;
	TextView textview;

	//增加构造器，设置外部context
	public AboutGuanggao(Context context) {  
	        super(context);
	        mcontext=context;
	}  
	
	//显示广告说明信息
    @Override
	public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	LayoutInflater inflater=LayoutInflater.from(mcontext);
		View view=inflater.inflate(R.layout.aboutguanggao, null);
		// Called before setContentView, as the platform requires; inflating the view does not yet
		// set the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		textview=(TextView)view.findViewById(R.id.textaboutguanggao);
		textview.setText(A.getString(mcontext, R.raw.aboutguanggao).toString());
	    but1=(Button)view.findViewById(R.id.aboutggclose);
	    but1.setOnClickListener(new android.view.View.OnClickListener(){
	    	@Override
			public void onClick(View arg0) {
				dismiss();
			}});

	    setContentView(view);
    }
    
    @Override
		public void onStart() {
		}
	
	//加载本地图片  
	public static Bitmap getLoacalBitmap(Context context, String url) {  
		Bitmap bitmap = null;
		try {
			// url is a file name in the app's private files directory. A missing file throws
			// FileNotFoundException, which is caught below and gives null, as does data that
			// decodeStream cannot decode.
			FileInputStream fis = context.openFileInput(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}  
		return bitmap;  
	} 

}
