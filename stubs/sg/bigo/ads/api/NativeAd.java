// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: a native video ad; registering its views logs the
// impression and makes the given views report clicks.
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends Ad {
    public enum CreativeType { IMAGE, VIDEO }

    private final VideoController videoController;

    NativeAd(String slotId) {
        super(slotId);
        videoController = new VideoController(slotId);
    }

    /**
     * These texts are made from the slot id, where the Bigo SDK returns the loaded ad's own texts.
     */
    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDescription() {
        return "Native ad of slot " + slotId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getWarning() {
        return "";
    }

    public String getAdvertiser() {
        return "Advertiser of " + slotId;
    }

    public CreativeType getCreativeType() {
        return CreativeType.VIDEO;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView icon,
                                           AdOptionsView options, List<View> clickable) {
        for (View v : clickable) {
            v.setOnClickListener(x -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        MAIN.post(() -> {
            if (listener != null) listener.onAdImpression();
        });
    }
}
