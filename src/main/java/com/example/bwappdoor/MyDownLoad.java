/*
 * Downloads files into the app's private storage from a server whose base URL comes from manifest
 * meta-data. mydownloadsl builds the URL, downloadsl runs the transfer on a separate thread and
 * blocks until it ends, and download buffers the whole body, checks its length, then writes it.
 * connect is shared with UpdateManager and turns any non-200 status into an IOException.
 */
package com.example.bwappdoor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//从黑白门服务器下载文件的静态方法集合
public class MyDownLoad {

	public static boolean isWifi(Context mcontext) {
		ConnectivityManager cm=(ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=cm.getActiveNetworkInfo();
		return info!=null&&info.getType()==ConnectivityManager.TYPE_WIFI;
	}

	//服务器地址写在AndroidManifest.xml的meta-data server里
	private static String getserver(Context mcontext) throws PackageManager.NameNotFoundException {
		return mcontext.getPackageManager().getApplicationInfo(mcontext.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("server");
	}

	//从服务器的dir目录下载filename，存为私有文件savename
	public static boolean mydownloadsl(Context mcontext, String filename, String dir, String savename) {
		String url;
		try {
			url=getserver(mcontext);
		} catch (Exception e) {
			return false;
		}
		// The base is joined as is, so it must end with '/': dir apk and file a.txt give base +
		// apk/a.txt, while an empty dir gives base + a.txt.
		if (!dir.equals("")) {
			url=url+dir+"/";
		}
		return downloadsl(mcontext, url+filename, dir, savename);
	}

	//下载完整的url存为私有文件savename；在工作线程里下载，等它结束
	public static boolean downloadsl(final Context mcontext, final String url, String dir, final String savename) {
		// A one-element array lets the anonymous thread hand its result back. join makes the value
		// it wrote visible to the read below.
		final boolean[] res={false};
		Thread thread=new Thread() {
			@Override
			public void run() {
				res[0]=download(mcontext, url, savename);
			}
		};
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			return false;
		}
		return res[0];
	}

	//连接url，服务器没有回答200时抛出IOException
	static HttpURLConnection connect(String url) throws IOException {
		HttpURLConnection conn=(HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		int code=conn.getResponseCode();
		if (code!=HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException(url+": "+code);
		}
		return conn;
	}

	private static boolean download(Context mcontext, String url, String savename) {
		HttpURLConnection conn=null;
		try {
			conn=connect(url);
			//整个文件收到后才写入
			InputStream is=conn.getInputStream();
			ByteArrayOutputStream buffer=new ByteArrayOutputStream();
			byte[] buf=new byte[4096];
			int n;
			while ((n=is.read(buf))!=-1) {
				buffer.write(buf, 0, n);
			}
			is.close();
			// A length of -1 means the server sent none, so the check is skipped. A body whose
			// size differs writes nothing and returns false, leaving any earlier file under
			// savename untouched.
			if (conn.getContentLength()>=0&&buffer.size()!=conn.getContentLength()) return false;
			OutputStream os=mcontext.openFileOutput(savename, Context.MODE_PRIVATE);
			buffer.writeTo(os);
			os.close();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn!=null) conn.disconnect();
		}
	}
}
