/*
 * Namespace with a private constructor that only carries the DismissCallback interface, so it
 * never has instances.
 */
package android.app;

/** Holder of the callback a loading dialog calls once it is dismissed. */
public final class LoadingDialogCallbacks {
    private LoadingDialogCallbacks() {
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
