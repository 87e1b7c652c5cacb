/*
 * Creates one UnityPlayer on the first onCreate and keeps it across later creates. The player is
 * dropped only when the activity being destroyed is the player's own context. Messages go to the
 * game object named GAME_OBJECT, with the key as the method to call.
 */
package com.unitybridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/** The game's lane: it holds the Unity player, and passes what the Java side sends on to the game. */
public class UnityLane implements ILane, IActivity {
    public static final String GAME_OBJECT = "UnityBridge";

    private UnityPlayer unityPlayer;

    public UnityPlayer getUnityPlayer() {
        return unityPlayer;
    }

    @Override
    public void onCreate(Activity activity) {
        if (unityPlayer == null) {
            unityPlayer = new UnityPlayer(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (unityPlayer != null && unityPlayer.getContext() == activity) {
            unityPlayer = null;
        }
    }

    @Override
    public void on(String key, int intValue, String strValue) {
        // Joins the int and the string with a comma and sends a null string as empty, so on("K",
        // 3, null) sends "3,". The receiver must split at the first comma, since strValue may
        // itself hold commas.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, key, intValue + "," + (strValue == null ? "" : strValue));
    }
}
