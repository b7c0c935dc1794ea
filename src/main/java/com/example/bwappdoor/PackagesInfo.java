package com.example.bwappdoor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Takes a snapshot of installed applications when constructed, including packages flagged by
 * GET_UNINSTALLED_PACKAGES. getInfo scans that list in order and returns the first entry whose
 * processName equals the given name, or null for a null name or no match.
 */
class PackagesInfo {

    private List<ApplicationInfo> appList;

    public PackagesInfo(Context mycontext) {
        PackageManager packageManager = mycontext.getApplicationContext().getPackageManager();
        //获取手机内所有应用
        appList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

    }

    public ApplicationInfo getInfo(String packagename) {
        if (packagename != null) {
            for (ApplicationInfo appinfo : appList) {
                if (packagename.equals(appinfo.processName)) {
                    return appinfo;
                }
            }
        }
        return null;
    }

}
