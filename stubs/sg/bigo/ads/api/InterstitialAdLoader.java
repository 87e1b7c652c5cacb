// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served.
package sg.bigo.ads.api;

public class InterstitialAdLoader extends AdLoaderBase<InterstitialAd, InterstitialAdRequest> {
    InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        super(listener);
    }

    @Override
    InterstitialAd create(InterstitialAdRequest request) {
        return new InterstitialAd(request.slotId);
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
