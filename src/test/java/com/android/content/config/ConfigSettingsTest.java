/*
 * Checks that ConfigSettings.init, given the application, exposes the bundled host, product id and
 * log flag through its getters and through optString by key. It also checks that ResourceUtils'
 * fallback lookups give -1 when neither context has the named resource.
 */
package com.android.content.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigSettingsTest {

    @Test
    public void readsTheShippedSettingsAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigSettings.INSTANCE.init(app);
        assertEquals("127.0.0.1:18573", ConfigSettings.INSTANCE.getHOST());
        assertEquals(1, ConfigSettings.INSTANCE.getPRODUCT_ID());
        assertTrue(ConfigSettings.INSTANCE.getLOG_ENABLE());
        assertEquals("127.0.0.1:18573", ConfigSettings.INSTANCE.optString("host"));
    }

    @Test
    public void aResourceMissingFromBothContextsGivesMinusOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The same application is passed as both contexts, so a miss in the first falls back to
        // the second and misses there too. The dimension lookup gives -1 as a float, compared with
        // a zero delta.
        assertEquals(-1, ResourceUtils.getIntegerWithFallback(app, app, "no_such_integer"));
        assertEquals(-1f, ResourceUtils.getDimensionWithFallback(app, app, "no_such_dimen"), 0f);
    }
}
