package android.app;

import com.android.content.advertise.AdvertiseSdk;

public final class AdvertiseHelper {
    public static final int resolveCode(int code) {
        return DensityUtil.convert(AdvertiseSdk.INSTANCE.getContext$advertise_release(), code);
    }
}
