/*
 * Test helper that starts StandInServer on the port read from the app's raw settings file and
 * copies System.out into a buffer, so tests can read what the Java side printed. start installs
 * that copy only once and keeps the real stream in out. stop restores the stream and clears out,
 * so a later start installs the copy again. takePrinted drains the buffer, so each call sees only
 * output since the previous one. waitFor moves the looper's clock and real time together while
 * polling.
 */
package android.content;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityGame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: the stand-in server, what the Java side prints (messages to the game), waiting on the main looper. */
final class AppRun {
    /**
     * Guarded by its own monitor: any printing thread writes into it, and takePrinted reads and
     * resets it under the same lock.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static PrintStream out;

    private AppRun() {
    }

    static void start() throws IOException {
        StandInServer.start(UnityGame.serverPort(Paths.get("src/main/res/raw/puzzleswp.json")));
        // out doubles as the installed flag, so a repeated start, such as a test restarting the
        // server, does not wrap the copying stream a second time.
        if (out == null) {
            out = System.out;
            final PrintStream original = out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    // Each byte goes to the real stream first, so output still appears in the
                    // console.
                    original.write(b);
                    synchronized (printed) {
                        printed.write(b);
                    }
                }
            }, true));
        }
    }

    static void stop() {
        StandInServer.stop();
        if (out != null) System.setOut(out);
        out = null;
    }

    /** Everything printed since the last call. */
    static String takePrinted() {
        synchronized (printed) {
            String text = printed.toString();
            printed.reset();
            return text;
        }
    }

    /**
     * Runs the main looper (its clock moving [stepMs] a turn) and waits for I/O until [done], at most [maxMs] of the
     * looper's clock and of real time (this package is instrumented: System.currentTimeMillis is the looper's clock).
     */
    static boolean waitFor(BooleanSupplier done, long stepMs, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        // Ends only when both the looper clock has passed end and about maxMs of 20 ms sleeps have
        // gone by. For example, maxMs 5000 gives at least 250 turns, each also moving the looper
        // clock by stepMs.
        for (long slept = 0; System.currentTimeMillis() < end || slept < maxMs; slept += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
