// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: what every loader does.
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

/** Fills a request on the main looper; answers an error before the SDK is initialized or for an empty slot id. */
abstract class AdLoaderBase<T extends Ad, R extends AdRequest> {
    private final AdLoadListener<T> listener;

    AdLoaderBase(AdLoadListener<T> listener) {
        this.listener = listener;
    }

    abstract T create(R request);

    public void loadAd(R request) {
        Ad.MAIN.post(() -> {
            if (listener == null) return;
            if (!BigoAdSdk.isInitialized()) {
                listener.onError(new AdError(AdError.ERROR_CODE_UNINITIALIZED, "sdk is not initialized"));
            } else if (request.slotId == null || request.slotId.isEmpty()) {
                listener.onError(new AdError(AdError.ERROR_CODE_INVALID_REQUEST, "slot id is empty"));
            } else {
                listener.onAdLoaded(create(request));
            }
        });
    }
}
