/*
 * Mixes read-only and write-only entries. The ad id, ad token and install time have only getters,
 * the extra and session time only setters, and the app key and request time have both.
 */
package android.app;

/** The app-wide values AppSettings keeps on disk: credentials of the ad test group, request and session times. */
public interface AppValues {
    String getAppKey();

    void setAppKey(String clientId);

    String getAdId();

    void setExtra(String extra);

    String getAdToken();

    void setRequestTime(Long requestTime);

    long getRequestTime();

    void setSessionTime(Long sessionTime);

    long getInstallTime();
}
