/*
 * Hosts the Unity player. Key presses go to mUnityPlayer once WordSWPCallback has attached it, and
 * focus changes reach the bridge only after WordSWPCallback has marked this instance initialised
 * in initialisedByHash.
 */
package com.fenvidor.puzzle.swp;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.unity3d.player.UnityPlayer;
import com.unitybridge.Bridge;

public class MainActivity extends FragmentActivity {


    Bridge bridge = Bridge.INSTANCE;

    /**
     * windowFocus 变化的时候 通知 bridge.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasInit()) {
            bridge.onWindowFocusChanged(this, hasFocus);
        }

        // Records the first activity to gain focus if the launcher setup has not already set
        // sActivity.
        if(MainActivity.sActivity == null){
            MainActivity.sActivity = this;
        }
    }




    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final String toString() {
        if (!hasInit()) {
            return super.toString();
        }
        // Once initialised, returns the bridge's text while the bridge has no game, and the
        // default text otherwise.
        if (bridge.getGame() == null) {
            return bridge.toString();
        }
        return super.toString();
    }



    public static  Activity sActivity ;

    public UnityPlayer mUnityPlayer;
    /**
     * A hash code that was never stored makes get return null, unboxing that throws, and the catch
     * turns it into false.
     */
    private boolean hasInit(){
        try {
            return WordSWPCallback.initialisedByHash.get(this.hashCode());
        }catch (Exception ex){
            return false;
        }

    }
}
