/*
 * Every callback is an empty default, so a lane overrides only the stages it needs; Bridge calls
 * them on lanes in the order the lanes were added.
 */
package com.unitybridge;

import android.app.Activity;

/** A lane that follows the game activity's lifecycle. */
public interface IActivity {
    default void onCreate(Activity activity) {
    }

    default void onStart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
