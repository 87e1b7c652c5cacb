/*
 * Converts a dp value to pixels through DensityUtil, using the context held by the advertise SDK.
 */
package android.app;

import com.android.content.advertise.AdvertiseSdk;

public final class AdvertiseHelper {
    public static final int dpToPx(int dp) {
        return DensityUtil.dpToPx(AdvertiseSdk.INSTANCE.getContext$advertise_release(), dp);
    }
}
