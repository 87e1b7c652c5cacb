/*
 * Wraps the MBridge native ad handlers for one placement and unit. The bidding flag given at
 * construction decides whether a bidding handler or a plain handler is created, and only that one
 * is created. Every later call checks the flag and forwards to that handler, and does nothing once
 * release has cleared it. In bidding mode, load first runs a bid and loads the ad with the
 * returned token only on success. A failed bid is reported to the stored listener, so the listener
 * should be set before load.
 */
package android.app;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

/**
 * 原生广告封装类.
 */
public final class NativeAdController {

    public final String placementId;

    public final String unitId;

    /**
     * Non-null only in bidding mode, and only until release.
     */
    public MBBidNativeHandler bidHandler;

    public MBNativeHandler nativeHandler;

    /**
     * Set by a successful bid; stays null in non-bidding mode.
     */
    public BidResponsed bidResponse;

    /**
     * Kept here as well as on the handler because a failed bid gets no handler callback and
     * reports through this field directly.
     */
    public NativeListener.NativeAdListener adListener;

    public final boolean bidding;

    public NativeAdController(String pid, String uid, Context ctx, boolean bid) {
        placementId = pid;
        unitId = uid;
        bidding = bid;

        // Both handler kinds are built from the same properties map, derived from the two ids.
        Map<String, Object> properties = MBNativeHandler.getNativeProperties(pid, uid);
        if (bidding) {
            bidHandler = new MBBidNativeHandler(properties, ctx);
        } else {
            nativeHandler = new MBNativeHandler(properties, ctx);
        }
    }

    /**
     * 释放资源.
     */
    public final void release() {
        // Copies the field into a local before the null check, then clears the field, so a second
        // release or a later load or register call finds null and does nothing.
        MBBidNativeHandler bidHandler = this.bidHandler;
        if (bidHandler != null) {
            bidHandler.bidRelease();
        }
        this.bidHandler = null;

        MBNativeHandler nativeHandler = this.nativeHandler;
        if (nativeHandler != null) {
            nativeHandler.release();
        }
        this.nativeHandler = null;

        adListener = null;
    }

    public final BidResponsed getBidResponse() {
        return bidResponse;
    }

    /**
     * 加载广告.
     */
    public final void load() {
        if (bidding) {
            BidManager bidManager = new BidManager(placementId, unitId);
            bidManager.setBidListener(new BidListennning() {
                @Override
                public void onSuccessed(BidResponsed bidResponsed) {
                    setBidResponse(bidResponsed);

                    MBBidNativeHandler bidHandler = NativeAdController.this.bidHandler;
                    if (bidHandler != null) {
                        // A null response gives a null token instead of throwing. The null check
                        // covers a handler released before the bid answered.
                        bidHandler.bidLoad(bidResponsed == null ? null : bidResponsed.getBidToken());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    NativeListener.NativeAdListener adListener = NativeAdController.this.adListener;
                    if (adListener != null) {
                        // String.valueOf turns a null message into the text "null", so the
                        // listener never receives null.
                        adListener.onAdLoadError(String.valueOf(msg));
                    }
                }
            });

            // The result comes back through the listener set above; each load creates a new
            // BidManager and so runs its own bid.
            bidManager.bid();
        } else {
            MBNativeHandler nativeHandler = this.nativeHandler;
            if (nativeHandler != null) {
                nativeHandler.load();
            }
        }
    }

    /**
     * 注册广告视图.
     */
    public final void registerView(View view, Campaign campaign) {
        if (bidding) {
            MBBidNativeHandler bidHandler = this.bidHandler;
            if (bidHandler != null) {
                bidHandler.registerView(view, campaign);
            }
        } else {
            MBNativeHandler nativeHandler = this.nativeHandler;
            if (nativeHandler != null) {
                nativeHandler.registerView(view, campaign);
            }
        }
    }

    /**
     * 注册广告视图
     */
    public final void registerViewWithList(View view, List<? extends View> list, Campaign campaign) {
        if (bidding) {
            MBBidNativeHandler bidHandler = this.bidHandler;
            if (bidHandler != null) {
                // The raw List cast drops the wildcard type so the list can be passed to the
                // handler's registerView overload.
                bidHandler.registerView(view, (List)list, campaign);
            }
        } else {
            MBNativeHandler nativeHandler = this.nativeHandler;
            if (nativeHandler != null) {
                nativeHandler.registerView(view, (List)list, campaign);
            }
        }
    }

    /**
     * 置广告状态通知接口.
     */
    public final void setAdListener(NativeListener.NativeAdListener listener) {
        // Stored before forwarding so the bid-failure path in load can still reach the listener in
        // bidding mode.
        adListener = listener;

        if (bidding) {
            MBBidNativeHandler bidHandler = this.bidHandler;
            if (bidHandler != null) {
                bidHandler.setAdListener(listener);
            }
        } else {
            MBNativeHandler nativeHandler = this.nativeHandler;
            if (nativeHandler != null) {
                nativeHandler.setAdListener(listener);
            }
        }
    }

    public final void setBidResponse(BidResponsed bidResponsed) {
        bidResponse = bidResponsed;
    }
}
