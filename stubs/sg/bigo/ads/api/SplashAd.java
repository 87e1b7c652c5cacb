// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: a splash; a show answers opened, impression, finished,
// closed.
package sg.bigo.ads.api;

public class SplashAd extends Ad {
    SplashAd(String slotId) {
        super(slotId);
    }

    public void show() {
        play();
    }
}
