/*
 * Wraps a Mintegral interstitial for one placement and unit, in either bidding or plain mode fixed
 * at construction. In bidding mode load first runs a BidManager bid and, on success, stores the
 * response and loads the bid handler from its token; plain mode loads the handler directly.
 * setListener should come before load, since it registers the listener on the handler and is also
 * the only path by which a failed bid is reported. After release, show does nothing, isReady
 * returns false and bid results find no handler.
 */
package android.app;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;

public final class MbInterstitialAdapter {
    /**
     * Also called directly to report bid failures, which happen before the Mintegral handler is
     * involved.
     */
    public NewInterstitialListener listener;
    public BidResponsed bidResponse;
    public final String placementId;
    public final String unitId;
    /**
     * Decides which of the two handler fields is created; the other stays null for the object's
     * life.
     */
    public final boolean bidding;
    public MBBidNewInterstitialHandler bidHandler;
    public MBNewInterstitialHandler interstitialHandler;

    public MbInterstitialAdapter(Context context, String placementId, String unitId, boolean bidding) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidding = bidding;
        // Only one handler is built, so every method below branches on bidding and then checks for
        // null.
        if (bidding) {
            this.bidHandler = new MBBidNewInterstitialHandler(context, placementId, unitId);
        } else {
            this.interstitialHandler = new MBNewInterstitialHandler(context, placementId, unitId);
        }
    }

    public final void show() {
        if (this.bidding) {
            MBBidNewInterstitialHandler mBBidNewInterstitialHandler = this.bidHandler;
            if (mBBidNewInterstitialHandler != null) {
                mBBidNewInterstitialHandler.showFromBid();
            }
        } else {
            MBNewInterstitialHandler mBNewInterstitialHandler = this.interstitialHandler;
            if (mBNewInterstitialHandler != null) {
                mBNewInterstitialHandler.show();
            }
        }
    }

    public final BidResponsed getBidResponse() {
        return this.bidResponse;
    }

    public final boolean isReady() {
        Boolean valueOf;
        if (this.bidding) {
            MBBidNewInterstitialHandler mBBidNewInterstitialHandler = this.bidHandler;
            // A null handler, as after release, yields null here and false below.
            valueOf = mBBidNewInterstitialHandler == null ? null : Boolean.valueOf(mBBidNewInterstitialHandler.isBidReady());
        } else {
            MBNewInterstitialHandler mBNewInterstitialHandler = this.interstitialHandler;
            valueOf = mBNewInterstitialHandler == null ? null : Boolean.valueOf(mBNewInterstitialHandler.isReady());
        }
        if (valueOf == null) {
            return false;
        }
        return valueOf.booleanValue();
    }

    public final void load() {
        if (this.bidding) {
            // A new BidManager is created on every load, so repeated loads run separate bids.
            BidManager bidManager = new BidManager(this.placementId, this.unitId);
            bidManager.setBidListener(new BidListennning() {
                @Override // com.mbridge.msdk.mbbid.out.BidListennning
                public void onFailed(String error) {
                    NewInterstitialListener listener = MbInterstitialAdapter.this.listener;
                    if (listener == null) {
                        return;
                    }
                    // The "" + error concatenation turns a null error into the text "null" instead
                    // of passing null on.
                    listener.onResourceLoadFail(new MBridgeIds(MbInterstitialAdapter.this.placementId, MbInterstitialAdapter.this.unitId), "" + error);
                }

                @Override // com.mbridge.msdk.mbbid.out.BidListennning
                public void onSuccessed(BidResponsed bidResponsed) {
                    // The response is stored before loading so getBidResponse can return it; a
                    // null response loads with a null token.
                    MbInterstitialAdapter.this.bidResponse = bidResponsed;
                    MBBidNewInterstitialHandler bidHandler = MbInterstitialAdapter.this.bidHandler;
                    if (bidHandler != null) {
                        bidHandler.loadFromBid(bidResponsed != null ? bidResponsed.getBidToken() : null);
                    }
                }
            });
            bidManager.bid();
            return;
        }
        MBNewInterstitialHandler mBNewInterstitialHandler = this.interstitialHandler;
        if (mBNewInterstitialHandler != null) {
            mBNewInterstitialHandler.load();
        }
    }

    public final void release() {
        // Clearing the fields turns later show and load into no-ops and isReady into false; a bid
        // still running will find a null handler and listener.
        this.bidHandler = null;
        this.interstitialHandler = null;
        this.listener = null;
    }

    public final void setBidResponse(BidResponsed bidResponsed) {
        this.bidResponse = bidResponsed;
    }

    public final void setListener(NewInterstitialListener newInterstitialListener) {
        this.listener = newInterstitialListener;
        // The listener is registered only on the handler of the current mode; after release it is
        // stored but registered nowhere.
        if (this.bidding) {
            MBBidNewInterstitialHandler mBBidNewInterstitialHandler = this.bidHandler;
            if (mBBidNewInterstitialHandler != null) {
                mBBidNewInterstitialHandler.setInterstitialVideoListener(newInterstitialListener);
            }
        } else {
            MBNewInterstitialHandler mBNewInterstitialHandler = this.interstitialHandler;
            if (mBNewInterstitialHandler != null) {
                mBNewInterstitialHandler.setInterstitialVideoListener(newInterstitialListener);
            }
        }
    }
}
