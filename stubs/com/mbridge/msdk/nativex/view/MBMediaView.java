// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: the media area of a campaign.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {
    public MBMediaView(Context context) {
        super(context);
    }

    public void setNativeAd(Campaign campaign) {
        // Unlike Mintegral, this stub shows no media and only sets the description.
        setContentDescription(campaign.getAppDesc());
    }
}
