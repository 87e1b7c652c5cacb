package android.app;

import android.content.Context;
import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBridgeIds;

public final class BannerAdapter extends BidAdapter {
    public BannerAdWrapper bannerHelper;
    public AdListener2 listener;

    public BannerAdapter(AdLoadConfig adLoadConfig, Context context) {
        super(adLoadConfig.zoneId, adLoadConfig.adapterName);
        this.bannerHelper = new BannerAdWrapper(context, AdJsonUtils.optExtraString(adLoadConfig), adLoadConfig.zoneId, isBidder());
    }

    public void onPause() {
        this.bannerHelper.bannerView.onPause();
    }

    public void onResume() {
        this.bannerHelper.bannerView.onResume();
    }

    @Override
    public void onDestroy() {
        AdListener2 adListener2 = this.listener;
        if (adListener2 != null) {
            adListener2.onAdImpression(this);
        }
        this.bannerHelper.destroy();
        AdListener2 adListener22 = this.listener;
        if (adListener22 != null) {
            adListener22.onAdClosed();
            this.listener = null;
        }
    }

    @Override
    public BidResponsed getBidResponse() {
        return this.bannerHelper.bidResponse;
    }

    @Override
    public String getNetworkName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean performShowIn(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        viewGroup.addView(this.bannerHelper.getView());
        return true;
    }

    @Override
    public AdEvent createAd(final AdListener2 adListener2) {
        this.listener = adListener2;
        BannerAdWrapper helper = this.bannerHelper;
        BannerAdListener bannerAdListener = helper.listener = new BannerAdListener() {
            public boolean loadPending = true;
            public boolean showPending = true;
            public boolean failPending = true;

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                BannerAdapter.this.onDataLoaded(null);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = BannerAdapter.this.getAdFormat();
                logUtil.v(decode, "[onLoadSuccessed](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + BannerAdapter.this.getSlotId() + ") " + BannerAdapter.this.getPlacement() + " mintegral banner advertise");
                if (this.loadPending) {
                    this.loadPending = false;
                    AdListener2 listener2 = adListener2;
                    if (listener2 != null) {
                        listener2.onAdLoaded(BannerAdapter.this);
                    }
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String str) {
                BannerAdapter.this.reportError(BannerAdapter.this, 801, str, null, null);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = BannerAdapter.this.getAdFormat();
                logUtil.v(decode, "[onLoadFailed](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + BannerAdapter.this.getSlotId() + ") " + BannerAdapter.this.getPlacement() + " mintegral banner advertise :" + str);
                if (this.failPending) {
                    this.failPending = false;
                    AdListener2 listener2 = adListener2;
                    if (listener2 != null) {
                        listener2.onLoadFailed(801, str);
                    }
                }
                BannerAdapter.this.bannerHelper.setAutoRefresh(false);
            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = BannerAdapter.this.getAdFormat();
                logUtil.v(decode, "[closeFullScreen](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + BannerAdapter.this.getSlotId() + ") " + BannerAdapter.this.getPlacement() + " mintegral banner advertise");
            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = BannerAdapter.this.getAdFormat();
                logUtil.v(decode, "[showFullScreen](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + BannerAdapter.this.getSlotId() + ") " + BannerAdapter.this.getPlacement() + " mintegral banner advertise");
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = BannerAdapter.this.getAdFormat();
                logUtil.v(decode, "[onLeaveApp](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + BannerAdapter.this.getSlotId() + ") " + BannerAdapter.this.getPlacement() + " mintegral banner advertise");
            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                BannerAdapter.this.reportCompletion(BannerAdapter.this);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = BannerAdapter.this.getAdFormat();
                logUtil.v(decode, "[onCloseBanner](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + BannerAdapter.this.getSlotId() + ") " + BannerAdapter.this.getPlacement() + " mintegral banner advertise");
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                BannerAdapter.this.recordImpression(null);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = BannerAdapter.this.getAdFormat();
                logUtil.v(decode, "[onLogImpression](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + BannerAdapter.this.getSlotId() + ") " + BannerAdapter.this.getPlacement() + " mintegral banner advertise");
                AdListener2 listener2 = adListener2;
                if (listener2 != null) {
                    listener2.onAdImpression(BannerAdapter.this);
                }
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                BannerAdapter.this.reportEvent(BannerAdapter.this);
                LogUtil logUtil = LogUtil.INSTANCE;
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                AdFormat adFormat = BannerAdapter.this.getAdFormat();
                logUtil.v(decode, "[onClick](id=" + (adFormat != null ? adFormat.getId() : null) + ",zoneId=" + BannerAdapter.this.getSlotId() + ") " + BannerAdapter.this.getPlacement() + " mintegral banner advertise");
                AdListener2 listener2 = adListener2;
                if (listener2 != null) {
                    listener2.onAdClicked(BannerAdapter.this);
                }
            }
        };
        helper.bannerView.setBannerAdListener(bannerAdListener);
        return this;
    }

    @Override
    public void onLoad(AdFormat adFormat) {
        this.enabled = true;
        this.bannerHelper.load();
    }
}
