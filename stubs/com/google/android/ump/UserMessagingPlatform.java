// Stand-in for Google UMP's UserMessagingPlatform (com.google.android.ump), not served: one ConsentInformation per
// app; the consent form is shown only when consent is required, which this stand-in's updates never find, so the
// form is dismissed at once (no error) on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static ConsentInformation information;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) information = new ConsentInformation();
        return information;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        int status = getConsentInformation(activity).getConsentStatus();
        // Unlike UMP, which loads and shows the consent form when consent is required, this stub
        // shows no form and answers REQUIRED with an error.
        FormError error = status == ConsentInformation.ConsentStatus.REQUIRED
                ? new FormError(2, "no consent form available") : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }
}
