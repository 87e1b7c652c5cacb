/*
 * Load callbacks come in source and ad pairs for success and failure, and show callbacks carry the
 * ad. Failures carry an int code and a message, and onLoadComplete carries one boolean.
 */
package android.app;

/** Listener of an ad unit and of the loaders, relayed by AdLoader to the advertise classes. */
public interface AdListener2 {
    void onSourceLoaded(AdEvent ad);

    void onAdLoaded(AdEvent ad);

    void onSourceLoadFailed(int code, String message);

    void onLoadFailed(int code, String message);

    void onAdShown(AdEvent ad);

    void onAdImpression(AdEvent ad);

    void onAdClicked(AdEvent ad);

    void onAdRewarded(AdEvent ad);

    void onShowFailed(int code, String message);

    void onAdClosed();

    void onLoadComplete(boolean noCache);
}
