/*
 * Records as strings, in order, every callback an ad unit makes on the listener the ad core gives
 * it, so tests can compare the whole sequence with one equals. load runs the core's order of calls
 * for one unit and then drains the main looper. The static helpers serve all the module tests:
 * idle runs queued looper tasks, activityOnTop re-registers the app's activity tracker for the
 * current test's application, and logOf collects an SDK's log lines by tag.
 */
package android.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.content.advertise.AdFormat;

import com.android.content.utils.blankj_util.listeners.UtilsActivityLifecycleImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Records, in order, what an ad unit of a network module reports to the listener the ad core gives it. */
final class NetAdRecorder implements AdListener2 {
    /**
     * Codes are appended to failure events, as in loadFailed:801, so tests can check the error
     * code too.
     */
    final List<String> events = new ArrayList<>();

    @Override public void onSourceLoaded(AdEvent ad) { events.add("sourceLoaded"); }
    @Override public void onAdLoaded(AdEvent ad) { events.add("loaded"); }
    @Override public void onSourceLoadFailed(int code, String message) { events.add("sourceLoadFailed:" + code); }
    @Override public void onLoadFailed(int code, String message) { events.add("loadFailed:" + code); }
    @Override public void onAdShown(AdEvent ad) { events.add("shown"); }
    @Override public void onAdImpression(AdEvent ad) { events.add("impression"); }
    @Override public void onAdClicked(AdEvent ad) { events.add("clicked"); }
    @Override public void onAdRewarded(AdEvent ad) { events.add("rewarded"); }
    @Override public void onShowFailed(int code, String message) { events.add("showFailed:" + code); }
    @Override public void onAdClosed() { events.add("closed"); }
    @Override public void onLoadComplete(boolean noCache) { events.add("complete"); }

    /** Loads [ad] for [format] as the ad core does, with this recorder as its listener, and runs the main looper. */
    AdEvent load(ListenerSupport module, AdEvent ad, AdFormat format) {
        ad.setAdFormat(format);
        // Registers the module under the unit's platform, so a lookup of that platform in the
        // core's registry finds this module.
        AdManager2.slotRegistry.put(ad.getPlatform(), module);
        // The listener is attached before the load starts, so the load's own callbacks are
        // recorded.
        ad.createAd(this);
        ad.load(format);
        // Drains the looper so the load's callbacks have arrived before the unit is returned.
        idle();
        return ad;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An activity on screen that the app's activity tracker (AdEvent.getActivity) knows. The app registers the
     * tracker once per process, with the first test's application; Robolectric gives each test a new one. */
    static Activity activityOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        // Unregistering first keeps the tracker from being registered twice on one application
        // before init adds it to this one.
        app.unregisterActivityLifecycleCallbacks(UtilsActivityLifecycleImpl.INSTANCE);
        UtilsActivityLifecycleImpl.INSTANCE.init(app);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What a stand-in SDK logged under its tag, one message a line. */
    static String logOf(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // One message per line, so tests can look for a message with contains.
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
