// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: an interstitial; a show answers opened, impression, closed.
package sg.bigo.ads.api;

public class InterstitialAd extends Ad {
    InterstitialAd(String slotId) {
        super(slotId);
    }

    public void show() {
        play();
    }
}
