// Stand-in for Amazon APS's bid response (com.amazon.device.ads.DTBAdResponse, not served): the slot's bid, which
// the MAX stand-in takes into its auction when the app passes this response as a local extra parameter.
package com.amazon.device.ads;

public final class DTBAdResponse {
    private final DTBAdSize size;
    private final double bidPrice;

    DTBAdResponse(DTBAdSize size, double bidPrice) {
        this.size = size;
        this.bidPrice = bidPrice;
    }

    /** The bid as an eCPM. */
    public double getBidPrice() {
        return bidPrice;
    }

    @Override
    public String toString() {
        return "DTBAdResponse{" + size + ", bid=" + bidPrice + "}";
    }
}
