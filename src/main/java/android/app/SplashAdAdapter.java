package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public final class SplashAdAdapter extends BidAdBase {
    public final SplashAdLoader.Builder builder = new SplashAdLoader.Builder();
    public SplashAd splashAd;
    public SplashAdLoader splashLoader;

    public SplashAdAdapter(AdLoadConfig config) {
        super(config.zoneId, config.adapterName);
    }

    @Override
    public boolean performShow() {
        SplashAd localSplashAd = splashAd;
        if (localSplashAd == null) {
            return false;
        }
        localSplashAd.show();
        return true;
    }

    @Override
    public void onDestroy() {
        SplashAd localSplashAd = splashAd;
        if (localSplashAd != null) {
            localSplashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public Ad getBidAd() {
        return splashAd;
    }

    @Override
    public String getNetworkName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public AdEvent createAd(final AdListener2 adListener) {
        this.builder.withAdLoadListener(new AdLoadListener<SplashAd>() {
            @Override
            public void onAdLoaded(SplashAd splashAd) {
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = SplashAdAdapter.this.getAdFormat();
                logUtil.v(decode, "[onAdLoaded](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + SplashAdAdapter.this.getSlotId() + ") " + SplashAdAdapter.this.getPlacement() + " bigo splash advertise");
                splashAd.setAdInteractionListener(new SplashInteractionListener(SplashAdAdapter.this, adListener));
                SplashAdAdapter.this.splashAd = splashAd;
                SplashAdAdapter.this.onDataLoaded(null);
                AdListener2 adListener2 = adListener;
                if (adListener2 != null) {
                    adListener2.onAdLoaded(SplashAdAdapter.this);
                }
            }

            @Override
            public void onError(AdError adError) {
                SplashAdAdapter splashAdAdapter = SplashAdAdapter.this;
                splashAdAdapter.reportError(splashAdAdapter, adError.getCode(), adError.getMessage(), null, null);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = SplashAdAdapter.this.getAdFormat();
                logUtil.v(decode, "[onError](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + SplashAdAdapter.this.getSlotId() + ") " + SplashAdAdapter.this.getPlacement() + " bigo splash advertise (" + adError.getCode() + "):" + adError.getMessage());
                AdListener2 adListener2 = adListener;
                if (adListener2 != null) {
                    adListener2.onLoadFailed(adError.getCode(), adError.getMessage());
                }
            }
        });
        return this;
    }

    @Override
    public void onLoad(AdFormat adFormat) {
        this.enabled = true;
        SplashAdLoader localSplashLoader = this.splashLoader;
        if (localSplashLoader == null) {
            SplashAdLoader build = this.builder.build();
            this.splashLoader = build;
            localSplashLoader = build;
        }
        localSplashLoader.loadAd((SplashAdRequest) new SplashAdRequest.Builder().withSlotId(getSlotId()).build());
    }
}
