/*
 * Set must be called first with the URL, file name and message. checkUpdateInfo then asks the
 * user, and the download button opens a progress dialog and starts a worker thread that streams
 * the file into external storage. The worker never touches views directly. It posts DOWN_UPDATE,
 * DOWN_OVER or DOWN_FAIL to a main-looper handler, which moves the bar, dismisses the dialog, and
 * either launches the installer or shows a toast.
 */
package com.example.bwappdoor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 询问是否更新，下载新的安装包并显示进度，下载完成后打开安装程序。
 */
public class UpdateManager {
	private static final int DOWN_UPDATE=1;
	private static final int DOWN_OVER=2;
	private static final int DOWN_FAIL=3;

	private Context mcontext;
	private String apkurl;
	private String savename;
	private String updatemsg;
	private Dialog downloadDialog;
	private ProgressBar mprogress;
	/**
	 * Percent from 0 to 100, written by the worker thread and read by the handler on DOWN_UPDATE.
	 */
	private int progress;

	/**
	 * Bound to the main looper, so messages sent from the worker always run their view updates on
	 * the UI thread.
	 */
	private Handler mhandler=new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mprogress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mcontext, "下载更新失败，请稍后再试。", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mcontext=context;
	}

	public void Set(String url, String name, String msg) {
		apkurl=url;
		savename=name;
		updatemsg=msg;
	}

	public void checkUpdateInfo() {
		AlertDialog.Builder builder=new AlertDialog.Builder(mcontext);
		builder.setTitle("软件版本更新");
		builder.setMessage(updatemsg);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(mcontext);
		builder.setTitle("软件版本更新");
		View v=LayoutInflater.from(mcontext).inflate(R.layout.progress, null);
		mprogress=(ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		// Not cancelable, so the dialog only goes away through DOWN_OVER or DOWN_FAIL, both of
		// which dismiss it.
		builder.setCancelable(false);
		downloadDialog=builder.create();
		downloadDialog.show();
		new Thread(downApkRunnable).start();
	}

	private File apkFile() {
		// The downloader and installApk both rebuild the path from savename, so savename must stay
		// the same from the start of a download until the installer opens.
		return new File(Environment.getExternalStorageDirectory(), savename);
	}

	private Runnable downApkRunnable=new Runnable() {
		@Override
		public void run() {
			File apkfile=apkFile();
			try {
				HttpURLConnection conn=MyDownLoad.connect(apkurl);
				int length=conn.getContentLength();
				InputStream is=conn.getInputStream();
				apkfile.getParentFile().mkdirs();
				FileOutputStream fos=new FileOutputStream(apkfile);
				int count=0;
				byte[] buf=new byte[4096];
				int n;
				while ((n=is.read(buf))!=-1) {
					fos.write(buf, 0, n);
					count+=n;
					// Without a Content-Length, length is -1 and the bar stays still. count*100L
					// uses long arithmetic: 30 MB of a 60 MB file gives 50, where int arithmetic
					// would overflow.
					if (length>0) {
						progress=(int) (count*100L/length);
						mhandler.sendEmptyMessage(DOWN_UPDATE);
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				mhandler.sendEmptyMessage(DOWN_OVER);
			} catch (Exception e) {
				//下载不完整的安装包不能留下
				apkfile.delete();
				mhandler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

	private void installApk() {
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile()), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mcontext.startActivity(intent);
	}
}
