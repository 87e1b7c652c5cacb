/*
 * Identifiers and locale that the device reports to the SDK.
 */
package android.content;

/** Device identity and locale, as BasementManager hands them on. */
public interface DeviceInfo {
    String getAndroidId();

    String getGaId();

    String getSystemCountry(Context context);

    String getSystemLanguage(Context context);
}
