/*
 * Decides at launch whether to show a stored full-screen image for three seconds before opening
 * MainActivity, or to open MainActivity at once. The choice reads three values from the
 * application's shared AllInfo (a show count, the last day shown and an image file name), and the
 * count and day are updated and saved before the image is shown. One helper parses a small XML
 * file into a DownloadInfo, and another loads a bitmap from the app's private files.
 */
package com.example.bwappdoor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Welcome extends Activity {
	AllInfo allinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanggao);
        Time t = new Time();
		t.setToNow();
		// Day key as year-month-day; Time.month counts from 0, so the month part is one less than
		// the calendar month.
		String todayis = String.valueOf(t.year) + '-' + String.valueOf(t.month)
				+ '-' + String.valueOf(t.monthDay);
     	Myapp fatherapp = ((Myapp) getApplicationContext());
  		allinfo = fatherapp.getappinfo();
		boolean showguanggao=true;
		// A count of "999" turns the image off; on a day already shown it stays off unless the
		// count is "0", and an empty file name turns it off. For example, count "1" with today's
		// day gives false, count "0" gives true.
		if(allinfo.Getvalue("guanggaotimes").equals("999"))
        	{
        		showguanggao=false;
        	}
					if(allinfo.Getvalue("showguanggaoday").equals(todayis))
					{
				        	showguanggao=false;
				        	if(allinfo.Getvalue("guanggaotimes").equals("0"))
				        	{
				        		showguanggao=true;
				        	}
					}
					if(allinfo.Getvalue("guanggaoname").equals(""))
					{
						showguanggao=false;
					}
				if(!showguanggao)
				{
					open_mainactivity();
					try
					{
					finish();
					}
					catch (Exception e)
					{
					}
				}else
				{
					// An empty count starts at "1"; any other count except "0" is incremented,
					// e.g. "2" becomes "3", and a non-numeric value would throw
					// NumberFormatException. Each change is saved together with today's day.
					if(allinfo.Getvalue("guanggaotimes").equals(""))
					{
						allinfo.Setvalue("showguanggaoday", todayis);
						allinfo.Setvalue("guanggaotimes", "1");
						allinfo.save(this);
					}else if(!allinfo.Getvalue("guanggaotimes").equals("0"))
					{
						allinfo.Setvalue("showguanggaoday", todayis);
						int times = Integer.valueOf(allinfo.Getvalue("guanggaotimes"))+1;
						allinfo.Setvalue("guanggaotimes", String.valueOf(times));
						allinfo.save(this);
					}
					imageguanggao =  (ImageView) findViewById(R.id.imageguanggao);
					Bitmap b = XgetLoacalBitmap(this, allinfo.Getvalue("guanggaoname"));
					// A missing or undecodable file yields null, so the image step is skipped and
					// MainActivity opens directly.
					if(b ==null)
					{
						open_mainactivity();
						finish();
					}else {
					imageguanggao.setImageBitmap(b);
					Timer timer = new Timer();
					TimerTask task = new TimerTask()
					{
						public void run()
						{
							// On the UI thread, and off the view before it is recycled, so the
							// view never draws a recycled bitmap.
							runOnUiThread(new Runnable()
							{
								public void run()
								{
							open_mainactivity();
							if(imageguanggao.getDrawable()!=null)
							{
							BitmapDrawable b = (BitmapDrawable)imageguanggao.getDrawable();  
							imageguanggao.setImageDrawable(null);
							b.getBitmap().recycle();  
							}
							finish();
								}
							});
						}
					};
					timer.schedule(task, 3*1000);
					}
				}

	}
	
	
	ImageView imageguanggao;
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
  		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Consuming back keeps the user on this screen until the timer or the null-bitmap path
			// finishes it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	public DownloadInfo XReadversionXML(String file) 
	{
		DownloadInfo res = new DownloadInfo();
    	try
    	{
		// 创建DocumentBuilderFactory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 不展开实体引用
		factory.setExpandEntityReferences(false);
		// 创建DocumentBuilder
		DocumentBuilder builder = factory.newDocumentBuilder();
		// 通过DocumentBuilder的parse方法加载文件
		Document document = builder.parse(this.openFileInput(file));
		// 获取xml文件的根Element
		Element root = document.getDocumentElement();
		// 获取所有子node
		NodeList users = root.getChildNodes();
		// Only direct children of the root are read; a repeated element overwrites the earlier
		// value, and an element with no child node throws inside the try and surfaces as a
		// RuntimeException.
		for (int j = 0; j < users.getLength(); j++) 
		{
		// 通过item(j)获取第j个子node
			Node user = users.item(j);
		// 对子Element进行遍历
			if (user.getNodeType() == Node.ELEMENT_NODE) 
			{
				Element childElement = (Element) user;
				if ("version".equals(childElement.getNodeName())) 
				{
					res.version = childElement.getFirstChild().getNodeValue();
				}else
				if ("name".equals(childElement.getNodeName())) 
				{
					res.name = childElement.getFirstChild().getNodeValue();
				}else
				if ("url".equals(childElement.getNodeName())) 
				{
					res.url = childElement.getFirstChild().getNodeValue();
				}
			}
		}
    	}
    	catch (Exception e)
    	{
			throw new RuntimeException(e);
		}
    	return res;
	}	
	
	
	public void open_mainactivity()
    {
               Intent it = new Intent(getApplicationContext(),
        	   MainActivity.class);
        	   // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of
        	   // stacking a new one.
        	   it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	   startActivity(it);
    }
	public static Bitmap XgetLoacalBitmap(Context context, String url) {
		Bitmap bitmap = null;
		 FileInputStream fis;
		// The name is a file in the app's private storage; an absent file raises
		// FileNotFoundException, an IOException, so the result is null.
		try {
			fis = context.openFileInput(url);
		    bitmap  = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        
		    fis.close();
		 } catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		 } 
		return bitmap; 
	 }

}
