/*
 * Boots MainActivity with StandInServer and checks two things: after consent the app registers its
 * own AppsFlyerConversionListener, and conversion data pushed into that listener is stored,
 * reported to AscribeChangeListeners and answered to the game through Bridge. The registered
 * listener is found by reflection on the AppsFlyerLib instance and called directly. A counter
 * incremented by the change listener tells each test when the stored data changed. The second test
 * also checks that later organic data causes no change and leaves a bought source in place.
 */
package android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AdSdkReporter;

import com.android.content.BasementManager;
import com.android.content.listener.AscribeChangeListener;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.fenvidor.puzzle.swp.MainActivity;
import com.unitybridge.Bridge;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Consent, then AppsFlyer; the conversion data stored and answered through AscribeLane. The settings' and
 * the attribution's hidden key names decode to "", so the conversion data here names its values under "".
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionJobsTest {
    private ActivityController<MainActivity> controller;
    private final AtomicInteger changes = new AtomicInteger();
    /**
     * Counts change notices. convert compares against the value it read just before each push.
     */
    private final AscribeChangeListener listener = changes::incrementAndGet;

    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.start();
    }

    @AfterClass
    public static void stopServer() {
        AppRun.stop();
    }

    @Before
    public void boot() throws Exception {
        // the SDK started once, with the first test's application; Robolectric makes one per test: hear this one too
        AdSdkReporter.INSTANCE.getInitializer$advertise_release().registerLifecycleCallbacks(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        BasementManager.INSTANCE.addAscribeChangeListener(listener);
    }

    @After
    public void finish() {
        BasementManager.INSTANCE.removeAscribeChangeListener(listener);
        controller.pause().stop().destroy();
    }

    /** The conversion listener the app registered with AppsFlyer (found by its type in the SDK). */
    private static AppsFlyerConversionListener registeredListener() throws IllegalAccessException {
        // Walks the class and its superclasses, since the field may be declared in a parent. The
        // first non-null field of the listener type is taken, and null is returned while none is
        // set.
        Object lib = AppsFlyerLib.getInstance();
        for (Class<?> c = lib.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == AppsFlyerConversionListener.class) {
                    field.setAccessible(true);
                    Object value = field.get(lib);
                    if (value != null) return (AppsFlyerConversionListener) value;
                }
            }
        }
        return null;
    }

    private void convert(Map<String, Object> data) throws Exception {
        int before = changes.get();
        // Calls the app's listener as AppsFlyer would on success, then waits up to 2 s for a
        // change notice. The wait's result is ignored, so callers check the outcome themselves.
        registeredListener().onConversionDataSuccess(data);
        AppRun.waitFor(() -> changes.get() > before, 100, 2000);
    }

    @Test
    public void consentStartsAppsFlyerAndConversionDataAnswersThroughAscribeLane() throws Exception {
        // the UMP update and form answer on the main looper, then attribution starts
        assertTrue(AppRun.waitFor(() -> {
            try {
                return registeredListener() != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked IllegalAccessException, so it is rethrown as
                // an AssertionError, which fails the test.
                throw new AssertionError(e);
            }
        }, 100, 5000));
        // Checks that the registered listener is the app's own AppsFlyerListener.
        assertTrue(registeredListener() instanceof AppsFlyerListener);

        Map<String, Object> data = new HashMap<>();
        data.put("", "facebook");
        // Waits for the app's start events to stop arriving, so the count is a stable baseline for
        // the two install events.
        int stored = BasementTestSupport.quiet();
        convert(data);
        assertTrue(changes.get() > 0);
        // the install events: the active-buy and the 112 session events
        assertTrue(BasementTestSupport.settle(() -> BasementTestSupport.stored() >= stored + 2));
        // One conversion value answers all four lookups: GET_MS, GET_CAM, GET_ADG and GET_ADS each
        // return the source put into the map.
        assertEquals("facebook", Bridge.INSTANCE.get_string("GET_MS", 0, ""));
        assertEquals("facebook", Bridge.INSTANCE.get_string("GET_CAM", 0, ""));
        assertEquals("facebook", Bridge.INSTANCE.get_string("GET_ADG", 0, ""));
        assertEquals("facebook", Bridge.INSTANCE.get_string("GET_ADS", 0, ""));
        assertNotNull(Bridge.INSTANCE.get_string("GET_PLATFORM_ID", 0, ""));
        // the default media source decodes to "": no source counts as bought
        assertFalse(Bridge.INSTANCE.Is("IS_TARGET", 0, ""));
    }

    @Test
    public void boughtSourceIsNotOverwrittenByTheDefault() throws Exception {
        assertTrue(AppRun.waitFor(() -> {
            try {
                return registeredListener() != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 100, 5000));
        Map<String, Object> bought = new HashMap<>();
        bought.put("", "googleadwords_int");
        // Stores a bought source first; the organic data that follows must not replace it.
        convert(bought);
        assertEquals("googleadwords_int", Bridge.INSTANCE.get_string("GET_MS", 0, ""));

        int before = changes.get();
        Map<String, Object> organic = new HashMap<>();
        organic.put("af_status", "Organic");
        registeredListener().onConversionDataSuccess(organic);
        // A condition that never holds turns this into a fixed run: 25 turns, 2.5 s of looper
        // clock and about 0.5 s of real time. Any change the organic data caused would land within
        // it.
        AppRun.waitFor(() -> false, 100, 500);
        assertEquals(before, changes.get());
        assertEquals("googleadwords_int", Bridge.INSTANCE.get_string("GET_MS", 0, ""));
    }
}
