// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: a rewarded video; a show answers opened, impression,
// the reward, closed.
package sg.bigo.ads.api;

public class RewardVideoAd extends Ad {
    RewardVideoAd(String slotId) {
        super(slotId);
    }

    public void show() {
        play();
    }
}
