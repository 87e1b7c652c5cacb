/*
 * Helpers shared by the basement tests. boot runs BasementManager.preInit on the current
 * application and starts StandInServer on the port taken from the configured host. The waiting
 * helpers step the main looper and also sleep in real time, because both queued work and
 * background I/O must make progress. stored and waiting read the EntityStore counts the tests
 * compare. quiet gives a baseline once the app's own asynchronous events have stopped arriving.
 */
package android.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.content.BasementManager;
import com.android.content.config.ConfigSettings;
import com.unitybridge.Bridge;
import com.unitybridge.ILane;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the basement SDK as the app does (once per process) with the stand-in server, and waits for its work. */
public final class BasementTestSupport {
    private BasementTestSupport() {
    }

    public static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        BasementManager.INSTANCE.preInit(app);
        try {
            StandInServer.start(Integer.parseInt(ConfigSettings.INSTANCE.getHOST().split(":")[1]));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return app;
    }

    /** Adds the lane to the Bridge unless the app already did. */
    @SuppressWarnings("unchecked")
    public static void ensureLane(ILane lane) {
        try {
            Field f = Bridge.class.getDeclaredField("lanes");
            f.setAccessible(true);
            // The Bridge keeps its lanes in a private list, read here by reflection. A lane of the
            // same class counts as already present, so the app's own lane is not added twice.
            for (ILane l : (List<ILane>) f.get(Bridge.INSTANCE)) {
                if (l.getClass() == lane.getClass()) return;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Bridge.INSTANCE.add(lane);
    }

    /** Runs the main looper until the condition holds (5 s at most); answers whether it held. */
    public static boolean settle(BooleanSupplier condition) {
        return settle(condition, 5000);
    }

    /** Runs the main looper until the condition holds ([ms] of real time at most); answers whether it held. */
    public static boolean settle(BooleanSupplier condition, long ms) {
        // Makes ms / 20 tries, each idling the looper, checking the condition and then sleeping 20
        // ms. For example, 5000 gives 250 tries.
        for (long i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper for about [ms] of real time (Robolectric's System.currentTimeMillis is its paused clock). */
    public static void pause(long ms) {
        for (long i = 0; i < ms / 20; i++) {
            // settle with a condition that always holds idles the looper once and returns at once.
            // Each turn is therefore one idle plus a 20 ms sleep, so 1000 ms gives 50 turns.
            settle(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits until no event is being stored (the app's own start events land asynchronously); answers the count. */
    public static int quiet() {
        int count = stored();
        // Polls after each pause(500), at most 30 times, and stops after three polls in a row with
        // an unchanged count. That is about 1.5 s of quiet, and about 15 s at most.
        for (int i = 0, still = 0; i < 30 && still < 3; i++) {
            pause(500);
            int now = stored();
            still = now == count ? still + 1 : 0;
            count = now;
        }
        return count;
    }

    public static int stored() {
        // Counts every stored row, whether uploaded or not.
        return EntityStore.INSTANCE.dao().countAll();
    }

    public static int waiting() {
        return EntityStore.INSTANCE.dao().count();
    }
}
