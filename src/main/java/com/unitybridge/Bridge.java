/*
 * Sends the game's calls to a list of lanes and passes the game activity's lifecycle to those
 * lanes that also implement IActivity. Commands (Do, set, on) reach every lane in the order the
 * lanes were added. Questions stop at the first non-null answer, so a lane added earlier shadows a
 * later one on a shared key. Adding a UnityLane makes it the game lane. Destroying the current
 * activity clears the activity, the game lane and the whole list, so the next activity's lanes
 * must be added before its onCreate reaches them.
 */
package com.unitybridge;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bridge between the game and the Java side. The game calls {@link #Do}, {@link #Is}, {@code get_*},
 * {@link #set}, {@link #open} and {@link #on}; each reaches the lanes, and a question is answered by the first
 * lane that answers. The Java side talks to the game through {@link #getGame()}.
 */
public final class Bridge implements ILane {
    /**
     * Built eagerly, and with the private constructor it is the only Bridge, so every caller
     * shares its one lane list.
     */
    public static final Bridge INSTANCE = new Bridge();
    public static final String VERSION_NAME = "1.0.0";

    /** The lane that passes messages on to the game; null until the game's lane is added. */
    public static volatile ILane game;
    /** The game activity; null outside its lifetime. */
    public static volatile Activity activity;

    /**
     * A copy-on-write list: each loop walks a snapshot. Clearing the list in onDestroy, or adding
     * a lane during a dispatch, never breaks a loop in progress, and the change shows from the
     * next call.
     */
    private final List<ILane> lanes = new CopyOnWriteArrayList<>();

    private Bridge() {
    }

    public static ILane getGame() {
        return game;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * There is no duplicate check, so a lane added twice gets every command twice. The last
     * UnityLane added becomes the game lane.
     */
    public void add(ILane lane) {
        lanes.add(lane);
        if (lane instanceof UnityLane) {
            game = lane;
        }
    }

    /**
     * The activity is set before the lanes run, so a lane's onCreate can already read it through
     * getActivity().
     */
    public void onCreate(Activity created) {
        activity = created;
        for (ILane lane : lanes) {
            if (lane instanceof IActivity) ((IActivity) lane).onCreate(created);
        }
    }

    public void onStart(Activity started) {
        for (ILane lane : lanes) {
            if (lane instanceof IActivity) ((IActivity) lane).onStart(started);
        }
    }

    public void onResume(Activity resumed) {
        for (ILane lane : lanes) {
            if (lane instanceof IActivity) ((IActivity) lane).onResume(resumed);
        }
    }

    public void onPause(Activity paused) {
        for (ILane lane : lanes) {
            if (lane instanceof IActivity) ((IActivity) lane).onPause(paused);
        }
    }

    public void onStop(Activity stopped) {
        for (ILane lane : lanes) {
            if (lane instanceof IActivity) ((IActivity) lane).onStop(stopped);
        }
    }

    public void onDestroy(Activity destroyed) {
        for (ILane lane : lanes) {
            if (lane instanceof IActivity) ((IActivity) lane).onDestroy(destroyed);
        }
        // Clears only for the current activity. If B was created before A's late destroy, A's
        // destroy leaves B's activity, the game lane and the lanes in place.
        if (activity == destroyed) {
            // the next game activity adds its own lanes
            activity = null;
            game = null;
            lanes.clear();
        }
    }

    public void onWindowFocusChanged(Activity focused, boolean hasFocus) {
        for (ILane lane : lanes) {
            if (lane instanceof IActivity) ((IActivity) lane).onWindowFocusChanged(focused, hasFocus);
        }
    }

    @Override
    public void Do(String key, int intValue, boolean boolValue, String strValue) {
        for (ILane lane : lanes) lane.Do(key, intValue, boolValue, strValue);
    }

    /**
     * A false or zero answer still stops the loop, just as in the get_* calls and open. Only null
     * passes on to the next lane, and null comes back when no lane answers, so callers must not
     * unbox the result without a check.
     */
    @Override
    public Boolean Is(String key, int intValue, String strValue) {
        for (ILane lane : lanes) {
            Boolean answer = lane.Is(key, intValue, strValue);
            if (answer != null) return answer;
        }
        return null;
    }

    @Override
    public Integer get_int(String key, int intValue, String strValue) {
        for (ILane lane : lanes) {
            Integer answer = lane.get_int(key, intValue, strValue);
            if (answer != null) return answer;
        }
        return null;
    }

    @Override
    public Float get_float(String key, int intValue, String strValue) {
        for (ILane lane : lanes) {
            Float answer = lane.get_float(key, intValue, strValue);
            if (answer != null) return answer;
        }
        return null;
    }

    @Override
    public Long get_long(String key, int intValue, String strValue) {
        for (ILane lane : lanes) {
            Long answer = lane.get_long(key, intValue, strValue);
            if (answer != null) return answer;
        }
        return null;
    }

    @Override
    public String get_string(String key, int intValue, String strValue) {
        for (ILane lane : lanes) {
            String answer = lane.get_string(key, intValue, strValue);
            if (answer != null) return answer;
        }
        return null;
    }

    @Override
    public void set(String key, int intValue, boolean boolValue, String strValue, Object any) {
        for (ILane lane : lanes) lane.set(key, intValue, boolValue, strValue, any);
    }

    /**
     * Takes strValue before intValue, unlike the other calls.
     */
    @Override
    public Boolean open(String key, String strValue, int intValue) {
        for (ILane lane : lanes) {
            Boolean answer = lane.open(key, strValue, intValue);
            if (answer != null) return answer;
        }
        return null;
    }

    /**
     * Every UnityLane is skipped, so a call coming from the game is never sent back to it through
     * UnityLane.on, which forwards to the player.
     */
    @Override
    public void on(String key, int intValue, String strValue) {
        for (ILane lane : lanes) {
            if (!(lane instanceof UnityLane)) lane.on(key, intValue, strValue);
        }
    }
}
