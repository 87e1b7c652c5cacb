/*
 * Wraps one MBridge banner view so callers can load, show, pause, resume and release it through
 * one object. The constructor builds and initialises the view with a fixed BannerSize, hides its
 * close button and turns on auto refresh. load takes one of two paths: with bidding it first runs
 * a BidManager request and, on success, stores the response and loads the view from its bid token;
 * without bidding it loads the view directly. The listener given to setListener gets the view's
 * own callbacks and, on the bidding path, a failed bid as onLoadFailed, so it should be set before
 * load.
 */
package android.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.content.advertise.AdvertiseSdk;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public final class BannerAdWrapper {
    public final MBBannerView bannerView;
    public final BannerSize bannerSize;
    /**
     * Also read by the bid failure callback; while it is null a failed bid is dropped without
     * notice.
     */
    public BannerAdListener listener;
    public final String placementId;
    public final String unitId;
    public final boolean bidding;
    /**
     * Holds the last successful bid result or whatever setBidResponse stored; nothing sets it on
     * the non-bidding path.
     */
    public BidResponsed bidResponse;

    public BannerAdWrapper(Context context, String placementId, String unitId, boolean bidding) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidding = bidding;
        bannerView = new MBBannerView(context);
        bannerSize = new BannerSize(4, 0, 0);
        bannerView.init(bannerSize, placementId, unitId);
        //关闭按钮
        bannerView.setAllowShowCloseBtn(false);
        // Sets the view's refresh time to 30; a later setAutoRefresh(false) sets it to 0.
        setAutoRefresh(true);
    }

    public void resume() {
        bannerView.onResume();
    }

    public void destroy() {
        final ViewParent parent = bannerView.getParent();
        ViewGroup group = null;
        // Only a ViewGroup parent can be emptied; a view with no such parent is just released.
        if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
        }
        if (group != null) {
            // Removes every child of the parent, the banner and any siblings alike, before the
            // view is released.
            group.removeAllViews();
        }
        bannerView.release();
    }

    public View getView() {
        //设置banner宽高
        if (bannerView.getLayoutParams() == null) {
            // Size comes from bannerSize converted from dp to pixels with the SDK-wide context,
            // not the constructor's context; params the caller already set are left as they are.
            final int width = DensityUtil.dpToPx(AdvertiseSdk.INSTANCE.getContext$advertise_release(), bannerSize.getWidth());
            final int height = DensityUtil.dpToPx(AdvertiseSdk.INSTANCE.getContext$advertise_release(), bannerSize.getHeight());
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            bannerView.setLayoutParams(params);
        }
        return bannerView;
    }

    public BidResponsed getBidResponse() {
        return bidResponse;

    }

    public void load() {
        if (bidding) {
            final BannerBidRequestParams params = new BannerBidRequestParams(placementId, unitId, bannerSize.getWidth(), bannerSize.getHeight());
            final BidManager bidManager = new BidManager(params);
            bidManager.setBidListener(new BidListennning() {
                @Override
                public void onFailed(String error) {
                    if (listener != null) {
                        // Concatenation turns a null error into the text "null", so the listener
                        // always gets a string.
                        listener.onLoadFailed(new MBridgeIds(placementId, unitId), "" + error);
                    }
                }

                @Override
                public void onSuccessed(BidResponsed bidResponsed) {
                    bidResponse = bidResponsed;
                    // A null response leads to loadFromBid(null); the outcome of that load then
                    // arrives through the view's own listener.
                    bannerView.loadFromBid(bidResponsed != null ? bidResponsed.getBidToken() : null);
                }
            });
            bidManager.bid();
        } else {
            bannerView.load();
        }
    }

    public void pause() {
        bannerView.onPause();
    }

    public void setAutoRefresh(boolean allow) {
        // The flag maps to one of two refresh times: 30 when allowed, 0 when not.
        bannerView.setRefreshTime(allow ? 30 : 0);
    }

    public void setListener(BannerAdListener it) {
        listener = it;
        // The view gets the same listener, so its own load, show and click callbacks go straight
        // to the caller.
        bannerView.setBannerAdListener(it);
    }

    public void setBidResponse(BidResponsed bidResponse) {
        this.bidResponse = bidResponse;
    }
}
