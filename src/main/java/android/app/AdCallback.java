package android.app;

public interface AdCallback {
    void onFailure();
    void onSuccess();
}
