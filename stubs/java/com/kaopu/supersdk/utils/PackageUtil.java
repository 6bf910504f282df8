/*
 * Stand-in for PackageUtil of the maker's utility library (com.kaopu.supersdk.utils), which no
 * registry serves: asks the package manager whether an app is installed, and launches it.
 */
package com.kaopu.supersdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageUtil {

    public interface RequestCallBack {
        void onSuccess(Object obj);

        void onfailure(Object obj);

        void onCancle(Object obj);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the app's launcher activity; onfailure when it is not installed or cannot start. */
    public static void lanuchApk(Context context, String packageName, RequestCallBack callBack) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            callBack.onfailure(packageName);
            return;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            callBack.onSuccess(packageName);
        } catch (RuntimeException e) {
            callBack.onfailure(packageName);
        }
    }
}
