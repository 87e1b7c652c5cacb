package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.SplashAdInteractionListener;

public final class SplashInteractionListener implements SplashAdInteractionListener {
    public final SplashAdAdapter adapter;
    public final AdListener2 listener;

    public SplashInteractionListener(SplashAdAdapter adapter2, AdListener2 adListener2) {
        this.adapter = adapter2;
        this.listener = adListener2;
    }

    @Override
    public void onAdFinished() {
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdFormat adFormat = this.adapter.getAdFormat();
        logUtil.v(decode, "[onAdFinished](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + this.adapter.getSlotId() + ") " + this.adapter.getPlacement() + " bigo splash advertise");
    }

    @Override
    public void onAdSkipped() {
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdFormat adFormat = this.adapter.getAdFormat();
        logUtil.v(decode, "[onAdSkipped](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + this.adapter.getSlotId() + ") " + this.adapter.getPlacement() + " bigo splash advertise");
    }

    @Override
    public void onAdClicked() {
        this.adapter.reportEvent(this.adapter);
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdFormat adFormat = this.adapter.getAdFormat();
        logUtil.v(decode, "[onAdClicked](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + this.adapter.getSlotId() + ") " + this.adapter.getPlacement() + " bigo splash advertise");
        AdListener2 adListener2 = this.listener;
        if (adListener2 != null) {
            adListener2.onAdClicked(this.adapter);
        }
    }

    @Override
    public void onAdOpened() {
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdFormat adFormat = this.adapter.getAdFormat();
        logUtil.v(decode, "[onAdOpened](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + this.adapter.getSlotId() + ") " + this.adapter.getPlacement() + " bigo splash advertise");
    }

    @Override
    public void onAdClosed() {
        this.adapter.reportCompletion(this.adapter);
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdFormat adFormat = this.adapter.getAdFormat();
        logUtil.v(decode, "[onAdClosed](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + this.adapter.getSlotId() + ") " + this.adapter.getPlacement() + " bigo splash advertise");
        AdListener2 adListener2 = this.listener;
        if (adListener2 != null) {
            adListener2.onAdImpression(this.adapter);
        }
        AdListener2 adListener22 = this.listener;
        if (adListener22 != null) {
            adListener22.onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        this.adapter.recordImpression(null);
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdFormat adFormat = this.adapter.getAdFormat();
        logUtil.v(decode, "[onAdImpression](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + this.adapter.getSlotId() + ") " + this.adapter.getPlacement() + " bigo splash advertise");
        AdListener2 adListener2 = this.listener;
        if (adListener2 != null) {
            adListener2.onAdImpression(this.adapter);
        }
    }

    @Override
    public void onAdError(AdError adError) {
        SplashAdAdapter splashAdAdapter = this.adapter;
        splashAdAdapter.reportFailure(splashAdAdapter, adError.getCode(), adError.getMessage(), null, null);
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdFormat adFormat = this.adapter.getAdFormat();
        logUtil.v(decode, "" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + this.adapter.getSlotId() + ") " + this.adapter.getPlacement() + " bigo splash advertise (" + adError.getCode() + "):" + adError.getMessage());
        AdListener2 adListener2 = this.listener;
        if (adListener2 != null) {
            adListener2.onShowFailed(adError.getCode(), adError.getMessage());
        }
    }
}
