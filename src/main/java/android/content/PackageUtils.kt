package android.content

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

fun Context.getInstallerPackageName2(): String = try {
    packageManager.getInstallerPackageName(packageName).orEmpty()
} catch (_: Throwable) { "" }

fun Context.getPackageInfo2(): PackageInfo {
    return try {
        if (Build.VERSION.SDK_INT >= 33) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0)
        }
    } catch (_: Throwable) { PackageInfo() }
}
