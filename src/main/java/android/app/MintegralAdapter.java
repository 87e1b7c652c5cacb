package android.app;

import android.content.Context;

import com.android.content.advertise.widget.NativeLayout;
import com.android.content.log.LogUtil;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.system.MBridgeSDKImpl;

import java.util.Map;

public final class MintegralAdapter extends ListenerSupport {
    public final int adCount;
    public final Context context;
    public boolean initSucceeded;
    public NativeLayout nativeLayout;
    public boolean needsInit = true;

    @Override
    public boolean isAvailable() {
        return this.initSucceeded;
    }

    @Override
    public int getAdCount() {
        return this.adCount;
    }

    public MintegralAdapter(Context context2) {
        this.context = context2;
        this.adCount = 6;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void setNativeLayout(NativeLayout nativeLayout2) {
        this.nativeLayout = nativeLayout2;
    }

    @Override
    public void setConfig(InitParams initParams) {
        if (this.needsInit) {
            this.needsInit = false;
            MBridgeSDKImpl mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
            String appId = AdJsonUtils.optNonNullString(initParams.getExtras());
            String appKey = AdJsonUtils.optNonNullText(initParams.getExtras());
            Map<String, String> mBConfigurationMap = mBridgeSDK.getMBConfigurationMap(appId, appKey);
            LogUtil logUtil = LogUtil.INSTANCE;
            String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
            logUtil.v(decode, "[initialize](appId=" + appId + ",appKey=***) mintegral sdk start initialize");
            mBridgeSDK.init(mBConfigurationMap, this.context, new MintegralInitListener(appId, appKey, this));
        }
    }

    @Override
    public AdEvent createAdForCache(AdLoadConfig adLoadConfig) {
        return new MintegralSplashAdvertise(adLoadConfig);
    }

    @Override
    public AdEvent createAdForShow(AdLoadConfig adLoadConfig) {
        return new NativeAdapter(adLoadConfig, this.context, this.nativeLayout);
    }

    @Override
    public AdEvent createAdForBid(AdLoadConfig adLoadConfig) {
        return new InterstitialAdWrapper(adLoadConfig, this.context);
    }

    @Override
    public AdEvent createAdForLoad(AdLoadConfig adLoadConfig) {
        return new RewardVideoAdvertise(adLoadConfig, this.context);
    }

    @Override
    public AdEvent createAdForPreload(AdLoadConfig adLoadConfig) {
        return new BannerAdapter(adLoadConfig, this.context);
    }
}
