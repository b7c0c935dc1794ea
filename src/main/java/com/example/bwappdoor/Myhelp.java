/*
 * Help dialog whose text comes from the raw resource help2, read through A.getString. One button
 * opens a fixed web address with whatever app handles ACTION_VIEW, and the other dismisses the
 * dialog. getLoacalBitmap decodes a private file the same way Guanggao.XgetLoacalBitmap does.
 */
package com.example.bwappdoor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class Myhelp extends Dialog {
	Button but1;
	Context mcontext;
	Button but_go;
	TextView textview;
	public Myhelp(Context context) {
		super(context);
		this.mcontext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.help, null);
		textview=(TextView)view.findViewById(R.id.textaboutguanggao);
		textview.setText(A.getString(mcontext, R.raw.help2).toString());
		but_go=(Button)view.findViewById(R.id.go_help);
		but_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url="http://bbs.gfan.com/android-7642454-1-1.html";
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// If no installed app handles ACTION_VIEW for the address, startActivity throws
				// ActivityNotFoundException.
				mcontext.startActivity(intent);
			}
		});
		but1 = (Button) view.findViewById(R.id.aboutggclose);
		but1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Myhelp.this.dismiss();
			}
		});
		setContentView(view);
	}

	@Override
	public void onStart() {
	}
	/**
	 * Returns null when the named internal file is missing or is not a decodable image.
	 */
	public static Bitmap getLoacalBitmap(Context context, String url) {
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
}
