/*
 * Runs the ad-config client under Robolectric against the local StandInServer. setUp starts the
 * server on the configured host's port and sets a 200 status. tearDown restores connectivity and
 * wipes the failure counters, so a test that reaches a cap does not block the next one. Every
 * network change is followed by idling the main looper, so whatever that change queued runs before
 * the test goes on.
 */
package android.app

import android.content.BasementTestSupport.settle
import android.content.NetworkMonitor
import android.os.Looper
import com.android.content.advertise.AdFormat
import com.android.content.config.ConfigSettings
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.AdConfigHandler
import standin.StandInServer

/**
 * A format's ad config from the stand-in server, its eTag cache, the parse into AdConfig3 with its network
 * items, the retry after a failed request and the failure caps. The answer's field names are hidden strings in the
 * client (they decode to ""), so configs here are written in the shape the client reads with such names.
 */
@RunWith(RobolectricTestRunner::class)
class AdConfigJobsTest {

    @Before
    fun setUp() {
        // The port is whatever follows the first colon of ConfigSettings.HOST, so a host written
        // as name:8080 gives 8080.
        StandInServer.start(ConfigSettings.HOST.substringAfter(':').toInt())
        AdConfigHandler.setStatus(200)
    }

    @After
    fun tearDown() {
        NetworkMonitor.setOk(true) // the connected state the other tests start from
        shadowOf(Looper.getMainLooper()).idle()
        // These three keys hold the failure runs that failedRequest and failureCaps raise. Left in
        // place, they would cap the next test's requests.
        val cache = AppSettings.prefs.getCacheWrapper()
        listOf("ad_info_continuous_fail_count", "ad_info_fail_count", "ad_info_fail_count_time").forEach { cache.remove(it) }
    }

    private fun network(on: Boolean) {
        NetworkMonitor.setOk(on)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Searches the whole ShadowLog history for the text, so a line logged earlier in the same test
     * counts too.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.orEmpty().contains(text) }

    @Test
    fun configRequest_reachesTheServer_andAnUnchangedETagKeepsTheCache() {
        val id = "cfg_request"
        val loader = AdConfigLoader(AdFormat.Interstitial(id))
        loader.mode = 1 // the configured host over http: the stand-in server
        // A marker value: the assertions after each request tell from it whether the cached config
        // survived.
        AppSettings.prefs.setAdData(id, "kept")
        val before = AdConfigHandler.requests()

        // the server answers the eTag the client holds: the cached config stays
        assertNull(loader.parseResponse(loader.requestConfig("request-1", ""), ""))
        // The request counter shows that exactly one request reached the server per call.
        assertEquals(before + 1, AdConfigHandler.requests())
        assertEquals("kept", AppSettings.prefs.getAdData(id))

        // the client held another eTag: the server's answer replaces the cache and its eTag
        AppSettings.prefs.setETag(id, "old-etag")
        assertNull(loader.parseResponse(loader.requestConfig("request-2", "old-etag"), "old-etag"))
        assertEquals(before + 2, AdConfigHandler.requests())
        assertEquals("", AppSettings.prefs.getAdData(id))
        assertEquals("", AppSettings.prefs.getETag(id))
    }

    @Test
    fun configOnDisk_isParsedWithItsNetworkItems_andKeptInMemory() {
        val id = "cfg_disk"
        // {"": [ {"max": {"": [ {"": 1.5} ]}} ]}: a panel of one network with one unit priced 1.5
        val unit = JSONObject().put("", 1.5)
        val network = JSONObject().put("", JSONArray().put(unit))
        // The network key "MAX" is read back as "max". The unit's single entry feeds both adId and
        // price, so 1.5 comes back as the string "1.5" and as the number 1.5.
        val config = JSONObject().put("", JSONArray().put(JSONObject().put("MAX", network)))
        // The client reads stored ad data as Base64 of the JSON text, so the config is encoded the
        // same way before it is stored.
        AppSettings.prefs.setAdData(id, Base64.getEncoder().encodeToString(config.toString().toByteArray()))
        network(false) // no refresh from the server in this test

        var delivered: AdConfig3? = null
        val session = FormatConfigLoader(AdFormat.Reward(id))
        session.setCallback(object : AdConfigCallback {
            override fun onSuccess(config: AdConfig3) {
                delivered = config
            }

            override fun onFail() {}
        })
        // runBlocking waits for load to finish, so the callback has already run by the next line;
        // delivered!! throws if onSuccess never fired.
        runBlocking { session.load() }

        val parsed = delivered!!
        // The delivered config is the same instance the session keeps, and each item points back
        // to that config's own config object.
        assertSame(parsed, session.config)
        assertEquals(1, parsed.items.size)
        val item = parsed.items[0]
        assertEquals("max", item.network)
        assertEquals("1.5", item.adId)
        assertEquals(1.5, item.price!!, 0.0)
        assertSame(parsed.config, item.config)
    }

    @Test
    fun failedRequest_switchesToHttpAndCountsTheFailure() {
        val id = "cfg_retry"
        network(true)
        // the first try goes over https, which the plain stand-in server cannot answer
        val job = CoroutineScope(Dispatchers.IO).launch { AdCacheManager(AdFormat.Banner(id)).loadAd(false, null) }
        try {
            // settle is given a 15_000 bound to see the switch from https to plain http after the
            // first try fails.
            assertTrue(settle({ logged("[load_retry]($id) host change http+host") }, 15_000))
            // The one failed https try adds exactly one to the run of failures in a row.
            assertEquals(1, AppSettings.prefs.getCacheWrapper().getInt("ad_info_continuous_fail_count", 0))
        } finally {
            job.cancel()
        }
    }

    @Test
    fun failureCaps_stopTheRequests() {
        val id = "cfg_caps"
        network(true)
        val manager = AdCacheManager(AdFormat.Native(id))
        val before = AdConfigHandler.requests()

        // In this test each clearCache call adds one failure in a row. After 29 calls hasCache is
        // still false; the 30th turns it true, and loadAd then returns null without any request.
        repeat(29) { AppSettings.instance.clearCache() }
        assertFalse(AppSettings.instance.hasCache())
        AppSettings.instance.clearCache() // the 30th failure in a row
        assertTrue(AppSettings.instance.hasCache())
        assertNull(runBlocking { manager.loadAd(false, null) })
        assertTrue(logged("[load_return]($id) continuous fail out of 30"))

        // a success ends the run, but 200 failures in the day stop the requests too
        AppSettings.instance.refresh()
        assertFalse(AppSettings.instance.hasCache())
        // 30 failures before the refresh plus 169 here make 199 today, still below the cap. The
        // call on the next line makes 200, and isCacheReady turns true.
        repeat(169) { AppSettings.instance.clearCache(); AppSettings.instance.refresh() }
        assertFalse(AppSettings.instance.isCacheReady())
        AppSettings.instance.clearCache(); AppSettings.instance.refresh() // the 200th today
        assertTrue(AppSettings.instance.isCacheReady())
        assertNull(runBlocking { AdCacheManager(AdFormat.Native(id)).loadAd(false, null) })
        assertTrue(logged("[load_return]($id) today fail out of 200"))
        // An unchanged counter shows that both capped loads stopped before any request reached the
        // server.
        assertEquals(before, AdConfigHandler.requests())
    }
}
