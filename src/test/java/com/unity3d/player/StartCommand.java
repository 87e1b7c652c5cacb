package com.unity3d.player;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The start command's entry (run.sh; not one of the tests: its name is outside surefire's test patterns).
 * Robolectric is the host: it creates MainApplication from the manifest; the launcher activity of the
 * manifest is started, then the game's calls of the script file (-Dcalls=PATH) are played by UnityGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(UnityGame.serverPort(Paths.get("src/main/res/raw/puzzleswp.json")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is loaded by name from the launch intent, hence the unchecked cast; a
        // package with no launcher gives a null intent and fails here.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("[start] launcher " + activity);
        // Each wait in the script, in ms, advances the main looper's clock by that much and runs
        // whatever became due.
        UnityGame game = new UnityGame(System.out, ms -> ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS));
        // -Dcalls must name a readable file: without it getProperty gives null and the FileReader
        // constructor throws.
        try (Reader script = new FileReader(System.getProperty("calls"))) {
            game.play(script);
        }
        StandInServer.stop();
    }
}
