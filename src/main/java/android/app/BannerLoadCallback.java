/*
 * Receives the result of the Amazon pre-bid request that AmazonAdLoader starts for a banner, then
 * runs the MAX load that was held back. Success and failure both store the Amazon result on the
 * view as a local extra parameter before calling loadAd, so the banner loads in either case.
 */
package android.app;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.android.content.log.LogUtil;
import com.applovin.mediation.ads.MaxAdView;

public final class BannerLoadCallback implements DTBAdCallback {
    public final MaxAdView adView;

    public BannerLoadCallback(MaxAdView maxAdView) {
        this.adView = maxAdView;
    }

    @Override
    public void onSuccess(DTBAdResponse response) {
        LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[amazon] onSuccess, " + response);
        // The response is set before loadAd so it is already on the view when the MAX load starts.
        this.adView.setLocalExtraParameter(StringDecoder2.decode(new byte[]{}, new byte[]{}), response);
        this.adView.loadAd();
    }

    @Override
    public void onFailure(AdError adError) {
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder2.decode(new byte[]{}, new byte[]{});
        logUtil.w(decode, "[amazon] adError, " + adError.getCode() + ":" + adError.getMessage());
        // The error object goes into the same parameter as a success response would, and the load
        // still goes ahead so a failed pre-bid does not stop the banner.
        this.adView.setLocalExtraParameter(StringDecoder2.decode(new byte[]{}, new byte[]{}), adError);
        this.adView.loadAd();
    }
}
