/*
 * Plants one format's ad config straight into the ad core's in-memory cache, and primes the
 * related process-wide state so that a load for the format can succeed without a fetch. seed
 * builds an AdConfig3 with a single InitParams item, stores it through AppSettings and registers a
 * fresh provider under the "" key. It then drops any ads cached for the format, moves
 * Robolectric's clock past the format's last recorded show and stamps the fetch time. The expire
 * time is written last on purpose, so it uses the clock value the load will see after any move.
 */
package com.android.content.advertise;

import static org.robolectric.Shadows.shadowOf;

import android.app.AdConfig3;
import android.app.AdManager2;
import android.app.AdShowRecord;
import android.app.AppSettings;
import android.app.InitParams;
import android.app.PangleSdkInitializer;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

/**
 * A format's ad config put where the ad core keeps the config it last fetched (the in-memory config cache and the
 * time of that fetch). The server cannot deliver one: every field name of the answer is a hidden string that decodes
 * to "", so JsonResponseApi reads the answer's code, eTag and config from the one field "", which must be "" for
 * the answer to count as a success: the config is then always "" ("config unchanged", AdConfigLoader.parseResponse).
 * A config on disk cannot carry a usable network item either: parseConfig reads an item's units and its source type
 * from the same field "" (an array and a "" string at once), and the per-format block (request switch) from the
 * field that holds the item list. So the config here is the one the app would have kept in memory.
 */
public final class SeededAdConfig {
    /**
     * Only the static seed is used, so no instance is ever made.
     */
    private SeededAdConfig() {
    }

    /**
     * One network item for the format {@code formatId}: the network and source type are "" (the hidden names), so
     * the module registered last under "" serves it; {@code unit} is its ad unit id, priced {@code price}.
     */
    public static void seed(String formatId, String unit, double price) throws JSONException {
        AdConfig3 config = new AdConfig3();
        config.formatId = formatId;
        config.config.enabled = true;
        config.config.setRetryCount(100); // the daily maximum of shows
        config.config.setSingle(true);
        // The single item's network and placement are "", the same key under which the provider is
        // registered below, so that provider serves the item.
        InitParams item = new InitParams();
        item.network = "";
        item.placement = "";
        item.adId = unit;
        item.price = price;
        item.extras = new JSONObject().put("", "standin_app"); // the network's app id, under its hidden name
        // The item is linked to the same config block whose enabled, retry and single settings
        // were just set.
        item.setConfig(config.config);
        config.items.add(item);
        // Stored under formatId, the same key later cleared from nativeCache and stamped by
        // setExpireTime.
        AppSettings.instance.putAdCache(formatId, config);
        // the module AdvertiseSdk.registerModules puts last under the hidden name "" (Pangle): the registry is
        // kept for the process and other tests put their own modules under "", so the app's join is made again
        AdManager2.slotRegistry.put("", new PangleSdkInitializer(RuntimeEnvironment.getApplication()));
        // the game starts afresh: no ads of the format loaded (the ad cache is kept for the process, across tests)
        AdManager2.INSTANCE.nativeCache.caches.remove(formatId);
        // a device's clock has moved on since the format's last show (kept for the process); Robolectric's clock
        // starts again with each test: move it past that show, or the interval cap (812) would refuse the load
        long behind = AdShowRecord.getLastShowTime(formatId) - ShadowSystem.currentTimeMillis();
        // A negative value means the clock is already past the show and nothing moves. Zero still
        // moves the clock 1 ms, because an equal time is not past the show.
        if (behind >= 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind + 1));
        }
        // fetched just now (on the app's clock): no new request for it
        AppSettings.instance.setExpireTime(formatId, ShadowSystem.currentTimeMillis());
    }
}
