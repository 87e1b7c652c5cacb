/*
 * Starts the SDK version report and polls the log that Robolectric captured until the report's
 * last line has appeared. It then checks for the basement version, each adapter's version and the
 * network SDK line. A BigoAdProvider is put into AdManager2.slotRegistry first, so its adapter
 * version appears in the report. The report arrives asynchronously, so the test polls in real time
 * for up to ten seconds rather than asserting at once.
 */
package android.app;

import static org.junit.Assert.assertTrue;

import com.android.content.config.ConfigSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The SDK version report that the ad SDK starts at its start, while logging is on. */
@RunWith(RobolectricTestRunner.class)
public class SdkVersionReportTest {
    /**
     * Joins the message of every log item ShadowLog captured, one per line, so substring and index
     * checks can run over them.
     */
    private static String allLogs() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void logsEachModuleAndNetworkSdkVersion() throws Exception {
        assertTrue("the settings file turns logging on", ConfigSettings.INSTANCE.getLOG_ENABLE());
        AdManager2.slotRegistry.put("bigo", new BigoAdProvider(RuntimeEnvironment.getApplication()));
        SdkVersionReporter.INSTANCE.startVersionLog(RuntimeEnvironment.getApplication());
        // Ten-second real-time deadline. The loop ends early once "SDK - " appears after the Bigo
        // adapter's version: indexOf starting from that position only finds a later line, and it
        // answers -1 while there is none.
        long until = System.currentTimeMillis() + 10_000;
        String logs = allLogs();
        // the report's last log (the network SDKs' versions) follows its adapters' log
        while (!(logs.contains("standin-bigo-1.0") && logs.indexOf("SDK - ", logs.indexOf("standin-bigo-1.0")) > 0)
                && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            logs = allLogs();
        }
        assertTrue(logs, logs.contains("Basement Version - "));
        assertTrue(logs, logs.contains("standin-bigo-1.0"));
        assertTrue(logs, logs.contains("standin-inmobi"));
        assertTrue(logs, logs.contains("SDK - "));
    }
}
