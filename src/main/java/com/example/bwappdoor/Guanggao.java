/*
 * Dialog that shows an image decoded from a file in the app's private storage, named by the
 * guanggaoname setting, and closes on the first touch of the image. When the file is missing or
 * cannot be decoded, W.Myshowmessage is called and the image stays empty.
 */
package com.example.bwappdoor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class Guanggao extends Dialog {
	Button but1;
	Context mcontext;
	AllInfo allinfo;
	AllInfo lsinfo;
	public Guanggao(Context context) {
		super(context);
		this.mcontext = context;
	}

	/**
	 * url is a file name in the app's internal files directory and must not contain path
	 * separators. The result is null when the file cannot be opened or the data is not a decodable
	 * image.
	 */
	public static Bitmap XgetLoacalBitmap(Context context, String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = context.openFileInput(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Myapp fatherapp = ((Myapp) mcontext.getApplicationContext());
		allinfo = fatherapp.getappinfo();
		lsinfo = fatherapp.getlsinfo();
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		// requestWindowFeature has to come before setContentView, or the dialog throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.guanggao, null);
		ImageView imageguanggao = (ImageView) view
				.findViewById(R.id.imageguanggao);
		Bitmap bitmap = XgetLoacalBitmap(mcontext,
				allinfo.Getvalue("guanggaoname"));
		if (bitmap == null) {
			W.Myshowmessage(mcontext, "多谢看广告，可广告还没下载呢！");
		} else {
			imageguanggao.setImageBitmap(bitmap);
		}
			imageguanggao.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// Dismisses on the press itself rather than on release.
					case MotionEvent.ACTION_DOWN:
						Guanggao.this.dismiss();
						break;
					}
					return true;
				}
			});
		setContentView(view);
	}

}
