// Stand-in for the Bigo Ads SDK (sg.bigo.ads), not served: the media area of a native ad.
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
