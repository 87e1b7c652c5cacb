// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: a native video's player (logs what it is told).
package sg.bigo.ads.api;

import android.util.Log;

public class VideoController {
    private final String slotId;
    private boolean muted;

    VideoController(String slotId) {
        this.slotId = slotId;
    }

    public void mute(boolean muted) {
        this.muted = muted;
        Log.i(Ad.TAG, "video mute=" + muted + " slot=" + slotId);
    }

    /**
     * Only logs, where the SDK's controller actually plays the video.
     */
    public void play() {
        Log.i(Ad.TAG, "video play muted=" + muted + " slot=" + slotId);
    }
}
