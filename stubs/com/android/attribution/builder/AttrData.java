package com.android.attribution.builder;

/** Stand-in for the maker's server-attribution SDK (not to be had here): the server's attribution of the install. */
public final class AttrData {
    private final String ms;
    private final String cam;
    private final String adg;
    private final String ads;

    public AttrData(String ms, String cam, String adg, String ads) {
        this.ms = ms;
        this.cam = cam;
        this.adg = adg;
        this.ads = ads;
    }

    public String getMs() {
        return ms;
    }

    public String getCam() {
        return cam;
    }

    public String getAdg() {
        return adg;
    }

    public String getAds() {
        return ads;
    }
}
