/*
 * Completes the Amazon pre-bid that AmazonAdLoader starts for a rewarded ad, storing the response
 * or the error on the ad before calling the MAX load it held back. The ad is loaded after either
 * outcome.
 */
package android.app;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.android.content.log.LogUtil;
import com.applovin.mediation.ads.MaxRewardedAd;

public final class RewardedLoadCallback implements DTBAdCallback {
    public final MaxRewardedAd ad;

    public RewardedLoadCallback(MaxRewardedAd maxRewardedAd) {
        this.ad = maxRewardedAd;
    }

    @Override
    public void onSuccess(DTBAdResponse response) {
        LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), "[amazon] onSuccess, " + response);
        // The response is attached before loadAd so the MAX load that follows sees it on the ad.
        this.ad.setLocalExtraParameter(StringDecoder2.decode(new byte[]{}, new byte[]{}), response);
        this.ad.loadAd();
    }

    @Override
    public void onFailure(AdError adError) {
        LogUtil logUtil = LogUtil.INSTANCE;
        String decode = StringDecoder2.decode(new byte[]{}, new byte[]{});
        logUtil.w(decode, "[amazon] adError, " + adError.getCode() + ":" + adError.getMessage());
        // The error is stored in the response's place and the load continues without waiting for
        // any retry.
        this.ad.setLocalExtraParameter(StringDecoder2.decode(new byte[]{}, new byte[]{}), adError);
        this.ad.loadAd();
    }
}
