// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: a banner; its view logs the impression once attached to
// a window and reports clicks.
package sg.bigo.ads.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAd extends Ad {
    private View view;
    private boolean impressed;

    BannerAd(String slotId) {
        super(slotId);
    }

    public View adView() {
        if (view == null) {
            Context context = android.app.ActivityThread.currentApplication();
            view = new FrameLayout(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (!impressed && listener != null) {
                        impressed = true;
                        listener.onAdImpression();
                    }
                }
            };
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        return view;
    }
}
