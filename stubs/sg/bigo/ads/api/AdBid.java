// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: an ad's bid; win/loss notices are logged.
package sg.bigo.ads.api;

import android.util.Log;

public class AdBid {
    private final String slotId;
    private final double price;

    AdBid(String slotId, double price) {
        this.slotId = slotId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secondPrice, String secondBidder) {
        Log.i(Ad.TAG, "win notice slot=" + slotId + " price=" + price + " second=" + secondPrice + " by " + secondBidder);
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int reason) {
        Log.i(Ad.TAG, "loss notice slot=" + slotId + " price=" + price + " winner=" + firstPrice + " by " + firstBidder
                + " reason=" + reason);
    }
}
