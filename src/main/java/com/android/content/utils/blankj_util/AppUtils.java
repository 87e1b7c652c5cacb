package com.android.content.utils.blankj_util;

import android.content.AppContextHolder;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/** Facts about installed apps, read from the PackageManager. */
public final class AppUtils {
    private AppUtils() {
    }

    private static Context app() {
        return AppContextHolder.INSTANCE.getApplication();
    }

    private static PackageInfo info(String packageName) {
        if (TextUtils.isEmpty(packageName)) return null;
        try {
            return app().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return info(packageName) != null;
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(app().getPackageName());
    }

    public static int getAppVersionCode(String packageName) {
        PackageInfo pi = info(packageName);
        if (pi == null) return -1;
        return Build.VERSION.SDK_INT >= 28 ? (int) pi.getLongVersionCode() : pi.versionCode;
    }

    public static String getAppVersionName(String packageName) {
        PackageInfo pi = info(packageName);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static String getAppName(String packageName) {
        PackageInfo pi = info(packageName);
        if (pi == null || pi.applicationInfo == null) return "";
        ApplicationInfo ai = pi.applicationInfo;
        return app().getPackageManager().getApplicationLabel(ai).toString();
    }

    /** True when this app was installed over an earlier install (updated since its first install). */
    public static boolean isAppUpgraded() {
        PackageInfo pi = info(app().getPackageName());
        return pi != null && pi.firstInstallTime != pi.lastUpdateTime;
    }
}
