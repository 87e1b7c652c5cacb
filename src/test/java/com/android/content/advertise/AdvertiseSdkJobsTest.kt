/*
 * Robolectric tests of AdvertiseSdk. One test forces init to run again in this process. It then
 * checks that the slot registry fills with ListenerSupport modules and that a row holding
 * "strategy" and "day" reaches EntityStore. The other test plants a recording module, calls
 * registerNativeLayout and checks the ids of the NativeLayout that the module receives.
 * AdManager2.slotRegistry is process-wide state shared with other test classes. So initAgain
 * empties it before init, and the layout test removes its own entry in a finally block.
 */
package com.android.content.advertise

import android.app.AdEvent
import android.app.AdLoadConfig
import android.app.AdManager2
import android.app.InitParams
import android.app.ListenerSupport
import android.content.BasementTestSupport.settle
import android.content.EntityStore
import com.android.content.advertise.widget.NativeLayout
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** AdvertiseSdk.init at app start, and registerNativeLayout. */
@RunWith(RobolectricTestRunner::class)
class AdvertiseSdkJobsTest {

    /** A network module that keeps the native layout it is given. */
    private class LayoutModule : ListenerSupport() {
        /**
         * Stays null until setNativeLayout is called, so the !! in the layout test fails at once
         * if registerNativeLayout never reached this module.
         */
        var layout: NativeLayout? = null
        override fun getName() = "layout_module"
        /**
         * The module only exists to catch the layout, so every createAd variant yields null and
         * the count is always 0.
         */
        override fun createAdForLoad(config: AdLoadConfig?): AdEvent? = null
        override fun createAdForPreload(config: AdLoadConfig?): AdEvent? = null
        override fun createAdForBid(config: AdLoadConfig?): AdEvent? = null
        override fun createAdForCache(config: AdLoadConfig?): AdEvent? = null
        override fun createAdForShow(config: AdLoadConfig?): AdEvent? = null
        override fun getAdCount() = 0
        override fun isAvailable() = true
        override fun setConfig(params: InitParams?) {}
        override fun setNativeLayout(layout: NativeLayout?) {
            this.layout = layout
        }
    }

    /** init runs once per process: the app under test may have run it already, so it is armed again here. */
    private fun initAgain() {
        // The private flag that init consults is reached by reflection. It is set to true, not
        // cleared, before init is called again.
        val initialized = AdvertiseSdk::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        (initialized.get(AdvertiseSdk) as AtomicBoolean).set(true)
        // The registry is emptied first, so the non-empty check below proves that init itself
        // registered modules, not entries left by other tests.
        AdManager2.slotRegistry.clear()
        AdvertiseSdk.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun init_registersTheModulesAndWritesThePromotionEvent() {
        initAgain()
        // the five modules go into the registry under their (hidden) names
        assertFalse(AdManager2.slotRegistry.isEmpty())
        // Every value must be a ListenerSupport, the same base type that LayoutModule extends.
        assertTrue(AdManager2.slotRegistry.values.all { it is ListenerSupport })
        // the promotion module's day event reaches uploadEvent and is written as an analytics event
        assertTrue(settle({
            (EntityStore.dao().queryItems(1000, false) + EntityStore.dao().queryItems(1000, true)).any {
                // Rows are read for both values of queryItems' flag, 1000 each, so the event is
                // found in either state. settle polls for up to 10 000 ms because the write is
                // asynchronous. orEmpty keeps a null payload from failing the match.
                it.payload.orEmpty().contains("\"strategy\"") && it.payload.orEmpty().contains("\"day\"")
            }
        }, 10_000))
    }

    @Test
    fun registerNativeLayout_bindsTheLayoutToEachModule() {
        val module = LayoutModule()
        // The module is put under its own key so the test owns the entry and can remove it
        // afterwards.
        AdManager2.slotRegistry["layout_module"] = module
        try {
            // Only the id passed here comes back as layout.id. The other three ids are fixed
            // platform ids, so registerNativeLayout supplies them itself.
            AdvertiseSdk.registerNativeLayout(0x7f0d0100)
            val layout = module.layout!!
            assertEquals(0x7f0d0100, layout.id)
            assertEquals(android.R.id.icon, layout.mediaContainerId)
            assertEquals(android.R.id.title, layout.titleTextViewId)
            assertEquals(android.R.id.button1, layout.actionButtonId)
        } finally {
            // The entry is removed in finally, so a failed assertion never leaves this module in
            // the registry that other tests share.
            AdManager2.slotRegistry.remove("layout_module")
        }
    }
}
