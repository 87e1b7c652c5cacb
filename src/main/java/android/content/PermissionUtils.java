/*
 * Checks permissions for the app's own package through PackageManager. hasPermission reports
 * whether a permission is currently granted, and hasRequestedPermission reports whether the
 * package lists it among its requested permissions. Both return false when the manager or the
 * package name is null, and both return false on any exception. The four public constants are
 * built once, when the class loads, by StringDecoder.decode.
 */
package android.content;

import android.content.pm.PackageManager;

import com.android.content.log.LogUtil;

/**
 * 权限检查工具类
 */
public class PermissionUtils {

    public static final String FIRST_PERMISSION = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String SECOND_PERMISSION = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String THIRD_PERMISSION = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String FOURTH_PERMISSION = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static boolean hasPermission(Context context, String permission) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            if (packageManager == null || packageName == null) {
                LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            // Any result other than PERMISSION_GRANTED counts as not granted.
            if (packageManager.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + permission
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasRequestedPermission(Context context, String permission) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            if (packageManager == null || packageName == null) {
                LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in. When the package
            // declares no permissions this array is null, and the loop's NullPointerException is
            // caught below, so the method returns false.
            String packages[] = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String p : packages) {
                // A null permission argument throws here, and the catch below turns that into
                // false.
                if (permission.equals(p)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
