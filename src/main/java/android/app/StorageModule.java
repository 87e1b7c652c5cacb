package android.app;

/** Holder of the callback a loading dialog calls once it is dismissed. */
public final class StorageModule {
    private StorageModule() {
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
