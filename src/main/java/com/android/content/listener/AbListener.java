package com.android.content.listener;

/** Told when the A/B config was fetched, or why it failed. */
public interface AbListener {
    void onSuccess();

    void onFailed(String code, String message);
}
