package com.android.content.listener;

/** Told when the attribution values change. */
public interface AscribeChangeListener {
    void onChange();
}
