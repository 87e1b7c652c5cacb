// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: the ad options mark of a native ad.
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context) {
        super(context);
    }
}
