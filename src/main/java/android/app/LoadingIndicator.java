/*
 * Contract for showing a loading indicator with a dismissal callback and for removing it; nothing
 * here fixes an implementation.
 */
package android.app;

import android.content.Context;

/** Shows and dismisses the loading dialog of a load-to-show; the callback hears the dismissal. */
public interface LoadingIndicator {
    void showLoading(Context context, LoadingDialogCallbacks.DismissCallback callback);

    void dismissLoading();
}
