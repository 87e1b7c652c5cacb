package android.app;

import com.android.content.advertise.AdvertiseSdk;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidResponsed;

public abstract class BidAdapter extends AdEvent {
    public BidAdapter(String zoneId, String adapterName) {
        super(zoneId, adapterName);
    }

    public abstract BidResponsed getBidResponse();

    @Override
    public final void onBidLoseCallback(BidResult bidResult) {
        BidResponsed bidResponse = getBidResponse();
        if (bidResponse != null) {
            bidResponse.sendLossNotice(AdvertiseSdk.INSTANCE.getContext$advertise_release(), BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public final double fetchEcpm() {
        BidResponsed bidResponse = getBidResponse();
        return ValueParser.toDouble(bidResponse != null ? bidResponse.getPrice() : null);
    }

    @Override
    public final void onBidWinCallback(BidResult bidResult) {
        BidResponsed bidResponse = getBidResponse();
        if (bidResponse != null) {
            bidResponse.sendWinNotice(AdvertiseSdk.INSTANCE.getContext$advertise_release());
        }
    }

    @Override
    public final String getPlatform() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
