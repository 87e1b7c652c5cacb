package android.app;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String PACKAGE_NAME = "defpackage";
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 21400;
	public static final String FLAVOR = "";
}
