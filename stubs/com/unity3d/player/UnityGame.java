// Stand-in for the Unity game's C# side (the engine is not rebuilt): plays the game's calls of a script file
// against the Java side as Unity would, and prints each call and its answer. The messages the Java side sends
// back to the game are printed by UnityPlayer.UnitySendMessage.
package com.unity3d.player;

import android.app.Activity;
import android.app.Notification;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenvidor.puzzle.swp.keeplive.UnityAppAliveSDK;
import com.fenvidor.puzzle.swp.push.PushNotification;
import com.fenvidor.puzzle.swp.push.utils.NotificationKits;
import com.unitybridge.Bridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.LongConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One call a line; '#' starts a comment.
 * <pre>
 * Do|Is|get_int|get_float|get_long|get_string|set|open|on  KEY  INT  BOOL  [STRING...]
 *     (set: the first word of STRING is the string, the rest is the value object)
 * UnityAppAliveSDK.openAppAlive | UnityAppAliveSDK.setAppAliveEnable BOOL | UnityAppAliveSDK.isOpenEnable
 * PushNotification.addFSI JSON   (a notification builder whose extras carry "data" = JSON)
 * key KEYCODE_NAME                (a key pressed and released on the game activity)
 * wait MS                         (lets MS milliseconds pass)
 * </pre>
 */
public final class UnityGame {
    private static final Pattern PORT = Pattern.compile("\"host\"\\s*:\\s*\"[^\"]*:(\\d+)\"");
    private static final long STEP = 50;

    private final PrintStream out;
    private final LongConsumer clock;

    /** clock lets the given milliseconds pass on the main looper (0: runs what is due). */
    public UnityGame(PrintStream out, LongConsumer clock) {
        this.out = out;
        this.clock = clock;
    }

    /** The stand-in server's port: the one of the settings file's host. */
    public static int serverPort(Path settings) throws IOException {
        Matcher m = PORT.matcher(new String(Files.readAllBytes(settings), StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException("no host port in " + settings);
        return Integer.parseInt(m.group(1));
    }

    public void play(Reader script) throws IOException {
        BufferedReader reader = new BufferedReader(script);
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("[game] " + line);
            try {
                out.println("[game]   -> " + call(line.split("\\s+", 5)));
            } catch (Exception e) {
                out.println("[game]   -> threw " + e);
            }
            clock.accept(0);
        }
    }

    private Object call(String[] words) throws Exception {
        Bridge bridge = Bridge.INSTANCE;
        switch (words[0]) {
            case "wait":
                for (long left = Long.parseLong(words[1]); left > 0; left -= STEP) {
                    Thread.sleep(STEP);
                    clock.accept(Math.min(STEP, left));
                }
                return "waited";
            case "key":
                Activity activity = Bridge.getActivity();
                int code = words[1].matches("\\d+") ? Integer.parseInt(words[1]) : KeyEvent.class.getField(words[1]).getInt(null);
                boolean down = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                boolean up = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                return "handled " + (down && up);
            case "UnityAppAliveSDK.openAppAlive":
                UnityAppAliveSDK.getInstance().openAppAlive();
                return "void";
            case "UnityAppAliveSDK.setAppAliveEnable":
                UnityAppAliveSDK.getInstance().setAppAliveEnable(Boolean.parseBoolean(words[1]));
                return "void";
            case "UnityAppAliveSDK.isOpenEnable":
                return UnityAppAliveSDK.getInstance().isOpenEnable();
            case "PushNotification.addFSI": {
                Bundle extras = new Bundle();
                extras.putString("data", words.length > 1 ? String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)) : null);
                Notification.Builder builder = new Notification.Builder(NotificationKits.getApplication(), "push").setExtras(extras);
                PushNotification.INSTANCE.addFSI(builder);
                return "fullScreenIntent " + (builder.build().fullScreenIntent != null);
            }
            default:
        }
        String key = words[1];
        int intValue = words.length > 2 ? Integer.parseInt(words[2]) : 0;
        boolean boolValue = words.length > 3 && Boolean.parseBoolean(words[3]);
        String strValue = words.length > 4 ? words[4] : "";
        switch (words[0]) {
            case "Do":
                bridge.Do(key, intValue, boolValue, strValue);
                return "void";
            case "Is":
                return bridge.Is(key, intValue, strValue);
            case "get_int":
                return bridge.get_int(key, intValue, strValue);
            case "get_float":
                return bridge.get_float(key, intValue, strValue);
            case "get_long":
                return bridge.get_long(key, intValue, strValue);
            case "get_string":
                return quote(bridge.get_string(key, intValue, strValue));
            case "set": {
                String[] parts = strValue.split("\\s+", 2);
                bridge.set(key, intValue, boolValue, parts[0], parts.length > 1 ? parts[1] : null);
                return "void";
            }
            case "open":
                return bridge.open(key, strValue, intValue);
            case "on":
                bridge.on(key, intValue, strValue);
                return "void";
            default:
                throw new IllegalArgumentException("unknown call " + words[0]);
        }
    }

    private static String quote(String s) {
        return s == null ? "null" : '"' + s + '"';
    }
}
