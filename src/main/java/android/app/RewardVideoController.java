/*
 * Wraps the MBridge rewarded video handlers for one placement and unit. The bidding flag chosen at
 * construction decides whether a bidding handler or a plain handler is held, and only one of them
 * is. Each call checks the flag and forwards to that handler; once release has cleared it, calls
 * do nothing and isReady returns false. In bidding mode, load first runs a bid and then loads from
 * the returned token. A failed bid is turned into onVideoLoadFail on the stored listener, so the
 * listener should be set before load.
 */
package android.app;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * 广告控制器.
 */
public final class RewardVideoController {

    public final String placementId;

    public final String unitId;

    public MBRewardVideoHandler rewardHandler;

    public MBBidRewardVideoHandler bidRewardHandler;

    public BidResponsed bidResponse;

    /**
     * Kept alongside the handler's copy because a failed bid reports through this field directly.
     */
    public RewardVideoListener listener;

    public final boolean bidding;

    public RewardVideoController(Context ctx, String pid, String uid, boolean bid) {
        placementId = pid;
        unitId = uid;
        bidding = bid;

        if (bidding) {
            bidRewardHandler = new MBBidRewardVideoHandler(ctx, pid, uid);
        } else {
            rewardHandler = new MBRewardVideoHandler(ctx, pid, uid);
        }
    }

    /**
     * 释放资源.
     */
    public final void release() {
        // Only clears the references. Afterwards load, show and listener calls find null handlers
        // and do nothing.
        bidRewardHandler = null;
        rewardHandler = null;
        listener = null;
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

                    MBBidRewardVideoHandler bidRewardHandler = RewardVideoController.this.bidRewardHandler;
                    if (bidRewardHandler != null) {
                        // A null response passes a null token. The null check covers a release
                        // that happened before the bid answered.
                        bidRewardHandler.loadFromBid(bidResponsed == null ? null : bidResponsed.getBidToken());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    RewardVideoListener listener = RewardVideoController.this.listener;
                    if (listener != null) {
                        // Builds an MBridgeIds from this controller's ids so the bid failure
                        // arrives like an SDK load failure. A null message becomes the text
                        // "null".
                        listener.onVideoLoadFail(new MBridgeIds(placementId, unitId), String.valueOf(msg));
                    }
                }
            });

            // Each load creates a new BidManager, so repeated loads run separate bids.
            bidManager.bid();
        } else {
            MBRewardVideoHandler rewardHandler = this.rewardHandler;
            if (rewardHandler != null) {
                rewardHandler.load();
            }
        }
    }

    /**
     * 显示广告.
     */
    public final void show() {
        if (bidding) {
            MBBidRewardVideoHandler bidRewardHandler = this.bidRewardHandler;
            if (bidRewardHandler != null) {
                // In bidding mode, shows the ad loaded from the bid token during load.
                bidRewardHandler.showFromBid();
            }
        } else {
            MBRewardVideoHandler rewardHandler = this.rewardHandler;
            if (rewardHandler != null) {
                rewardHandler.show();
            }
        }
    }

    /**
     * 置状态通知接口.
     */
    public final void setRewardVideoListener(RewardVideoListener l) {
        // Stored before forwarding so the bid-failure path in load can reach it.
        listener = l;

        if (bidding) {
            MBBidRewardVideoHandler bidRewardHandler = this.bidRewardHandler;
            if (bidRewardHandler != null) {
                bidRewardHandler.setRewardVideoListener(l);
            }
        } else {
            MBRewardVideoHandler rewardHandler = this.rewardHandler;
            if (rewardHandler != null) {
                rewardHandler.setRewardVideoListener(l);
            }
        }
    }

    public final boolean isReady() {
        if (bidding) {
            MBBidRewardVideoHandler bidRewardHandler = this.bidRewardHandler;
            // Uses the bid-specific readiness check in bidding mode. A released controller is
            // never ready.
            return bidRewardHandler != null && bidRewardHandler.isBidReady();
        } else {
            MBRewardVideoHandler rewardHandler = this.rewardHandler;
            return rewardHandler != null && rewardHandler.isReady();
        }
    }

    public final void setBidResponse(BidResponsed bidResponsed) {
        bidResponse = bidResponsed;
    }
}
