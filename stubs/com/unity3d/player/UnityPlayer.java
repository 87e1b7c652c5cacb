package com.unity3d.player;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt): a plain view that takes the key
 * events given to it, and prints each message the Java side sends to the game.
 */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Prints and answers true; Unity's player passes it to the engine.
     */
    public boolean injectEvent(KeyEvent event) {
        System.out.println("[unity] key " + KeyEvent.keyCodeToString(event.getKeyCode()) + " action=" + event.getAction());
        return true;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[unity] " + gameObject + "." + method + "(" + message + ")");
    }
}
