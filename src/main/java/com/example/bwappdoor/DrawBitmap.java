/*
 * Static bitmap helpers for app icons: a gray placeholder, conversions between Drawable and
 * Bitmap, square scaling, and colored circle icons sized from the launcher circle resource.
 */
package com.example.bwappdoor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

//图标处理的静态方法集合
public class DrawBitmap {

	//没有图标的应用用的空白图标
	public static Bitmap getnull() {
		Bitmap res=Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		res.eraseColor(Color.GRAY);
		return res;
	}

	public static Bitmap convertDrawable2BitmapSimple(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, so both sides are raised to at least 1
		// pixel, since createBitmap rejects sizes of zero or less.
		int width=Math.max(drawable.getIntrinsicWidth(), 1);
		int height=Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	//缩放成size*size，size不大于0时不缩放
	public static Bitmap getnewBitmap2(Bitmap bitmap, int size) {
		if (size<=0) return bitmap;
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	//悬浮按钮等用的白色圆形图标
	public static Bitmap whiteiconcirle(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_cirle);
	}

	//指定颜色的圆形图标
	public static Bitmap getcoloricon(Context context, int color) {
		Bitmap white=whiteiconcirle(context);
		// The white circle supplies only the dimensions. The new bitmap starts transparent and
		// gets a filled circle in the given color, centered, with a radius of half the width.
		Bitmap res=Bitmap.createBitmap(white.getWidth(), white.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		new Canvas(res).drawCircle(res.getWidth()/2f, res.getHeight()/2f, res.getWidth()/2f, paint);
		return res;
	}
}
