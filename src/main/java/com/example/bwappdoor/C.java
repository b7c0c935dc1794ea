/*
 * Static helpers that check for su, run commands through it, and use the pm tool to enable or
 * disable apps. Each pm call starts its own su process through execRootCmd and judges success by
 * searching the output for the new-state line. If su is refused or fails, the output is an empty
 * string and the result is false. bat_disable ties this to the database.
 */
package com.example.bwappdoor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

//用root权限控制应用的静态方法集合
public class C {

	//PATH里的目录有可执行的su就算已经root
	public static boolean isRootSystem() {
		String path=System.getenv("PATH");
		if (path==null) return false;
		// An entry such as /system/bin is checked as /system/bin/su.
		for (String dir : path.split(":")) {
			File su=new File(dir, "su");
			if (su.isFile()&&su.canExecute()) return true;
		}
		return false;
	}

	//用su执行命令，返回它的输出；su不能运行时返回""
	private static String execRootCmd(String cmd) {
		StringBuilder res=new StringBuilder();
		try {
			// Merging stderr into stdout means pm error text lands in the same string the callers
			// search. There is also only one stream to drain before waitFor.
			Process process=new ProcessBuilder("su").redirectErrorStream(true).start();
			DataOutputStream os=new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd+"\n");
			// exit ends the su shell, which closes its output so the read loop below reaches end
			// of stream.
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			BufferedReader rd=new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line=rd.readLine())!=null) {
				res.append(line).append("\n");
			}
			process.waitFor();
		} catch (Exception e) {
			// Any failure, including a missing su binary, falls through and returns whatever
			// output was read before the failure.
			e.printStackTrace();
		}
		return res.toString();
	}

	//执行命令不关心结果，用来提前申请root权限
	public static void execRootCmdSilent(String cmd) {
		execRootCmd(cmd);
	}

	public static boolean havepackagename(String packagename, Context mcontext) {
		try {
			mcontext.getPackageManager().getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	//pm回答新状态是enabled才算成功
	public static boolean enablepackagename(String packagename, Context mcontext) {
		return execRootCmd("pm enable "+packagename).contains("new state: enabled");
	}

	public static boolean disablepackagename(String packagename, Context mcontext) {
		return execRootCmd("pm disable "+packagename).contains("new state: disabled");
	}

	//逐个冻结，冻结成功的从blackdooropen里删除
	public static void bat_disable(List<String> packagenames, Context mcontext) {
		// One helper is opened for the whole batch and closed after the loop. Packages that pm did
		// not disable stay in blackdooropen.
		DatabaseHelper mydate=new DatabaseHelper(mcontext);
		for (String packagename : packagenames) {
			if (disablepackagename(packagename, mcontext)) {
				mydate.delblackdooropen(packagename);
			}
		}
		mydate.close();
	}

	public static void delay(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
