// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served.
package sg.bigo.ads.api;

public class BannerAdLoader extends AdLoaderBase<BannerAd, BannerAdRequest> {
    BannerAdLoader(AdLoadListener<BannerAd> listener) {
        super(listener);
    }

    @Override
    BannerAd create(BannerAdRequest request) {
        return new BannerAd(request.slotId);
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
