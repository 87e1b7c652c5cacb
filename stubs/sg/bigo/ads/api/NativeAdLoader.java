// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served.
package sg.bigo.ads.api;

public class NativeAdLoader extends AdLoaderBase<NativeAd, NativeAdRequest> {
    NativeAdLoader(AdLoadListener<NativeAd> listener) {
        super(listener);
    }

    @Override
    NativeAd create(NativeAdRequest request) {
        return new NativeAd(request.slotId);
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
