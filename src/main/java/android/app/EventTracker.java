/*
 * Builds tracking events of five kinds (112, 216, 219, 512, 513). Each builder method asks the
 * BasementManager singleton for a TrackService.TrackEvent of its kind, wraps it in a
 * TrackEventBuilder and fills its params with a boolean flag. The 216 and 219 builders also add
 * the number 21400, two string pairs, AdManager.appId and AdManager.appKey, and 219 adds the
 * product id. The result goes back as an EventBuilder for the caller to extend. The class keeps no
 * state of its own, and initFirebase stands apart from the event builders.
 */
package android.app;

import com.android.content.BasementManager;
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;
import com.android.content.service.TrackService;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.google.firebase.FirebaseApp;

/**
 * Сборка событий трекинга (112/216/219/512/513) через BasementManager.
 */
public final class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();
    /**
     * Alias of INSTANCE, so either name reaches the same object.
     */
    public static final EventTracker instance = INSTANCE;

    /**
     * 112 — событие с флагом.
     */
    public final EventBuilder buildEvent112(String eventName) {
        final TrackService.TrackEvent trackCode = BasementManager.INSTANCE.create112Event(eventName);
        TrackEventBuilder builder = new TrackEventBuilder(trackCode);
        // The key comes from StringFogUtil.decode, and each builder method here sets such a flag
        // to true.
        builder.params.put(StringFogUtil.decode(new byte[]{},
                new byte[]{}), true);
        return builder;
    }

    /**
     * 216 — событие с флагом, версией и полями приложения.
     */
    public final EventBuilder buildEvent216(String eventName) {
        final TrackService.TrackEvent trackCode = BasementManager.INSTANCE.create216Event(eventName);
        TrackEventBuilder builder = new TrackEventBuilder(trackCode);
        builder.params.put(StringFogUtil.decode(new byte[]{},
                new byte[]{}), true);
        byte[] bArr = {};
        StringFogImpl stringFog = StringFogUtil.IMPL;
        // 21400 is autoboxed and stored as an Integer, not a String, and buildEvent219 puts the
        // same value.
        builder.params.put(stringFog.decrypt(bArr, new byte[]{}), 21400);
        builder.params.put(stringFog.decrypt(new byte[]{}, new byte[]{}),
                stringFog.decrypt(new byte[]{}, new byte[]{}));
        builder.params.put(stringFog.decrypt(new byte[]{}, new byte[]{}),
                stringFog.decrypt(new byte[]{}, new byte[]{}));
        // appId and appKey are read from AdManager's static fields on each call, so the event
        // records whatever they hold at build time.
        builder.params.put(stringFog.decrypt(new byte[]{}, new byte[]{}), AdManager.appId);
        builder.params.put(stringFog.decrypt(new byte[]{}, new byte[]{}), AdManager.appKey);
        return builder;
    }

    /**
     * 219 — как 216, плюс идентификатор продукта.
     */
    public final EventBuilder buildEvent219(String eventName) {
        final TrackService.TrackEvent trackCode = BasementManager.INSTANCE.create219Event(eventName);
        TrackEventBuilder builder = new TrackEventBuilder(trackCode);
        builder.params.put(StringFogUtil.decode(new byte[]{},
                new byte[]{}), true);
        byte[] bArr = {};
        StringFogImpl stringFog = StringFogUtil.IMPL;
        // Repeats the 216 fields in the same order, with the product id inserted before appId and
        // appKey.
        builder.params.put(stringFog.decrypt(bArr, new byte[]{}), 21400);
        builder.params.put(stringFog.decrypt(new byte[]{}, new byte[]{}),
                stringFog.decrypt(new byte[]{}, new byte[]{}));
        builder.params.put(stringFog.decrypt(new byte[]{}, new byte[]{}),
                stringFog.decrypt(new byte[]{}, new byte[]{}));
        // The product id is fetched from ConfigSettings on every call and is not cached here.
        builder.params.put(stringFog.decrypt(new byte[]{}, new byte[]{}),
                ConfigSettings.INSTANCE.getPRODUCT_ID());
        builder.params.put(stringFog.decrypt(new byte[]{}, new byte[]{}), AdManager.appId);
        builder.params.put(stringFog.decrypt(new byte[]{}, new byte[]{}), AdManager.appKey);
        return builder;
    }

    /**
     * 512 — логирует имя события и ставит флаг.
     */
    public final EventBuilder trackServerEvent512(String eventName) {
        // The log line is written before the event is created, so it appears even if
        // create512Event throws.
        LogUtil.INSTANCE.d(StringFogUtil.decode(new byte[]{},
                        new byte[]{}),
                "[Server Track] 512-event eventName=" + eventName);
        // Sets the flag through the builder's put method and returns that call's result, rather
        // than writing to params directly as the other methods do.
        return new TrackEventBuilder(BasementManager.INSTANCE.create512Event(eventName))
                .put(StringFogUtil.decode(new byte[]{},
                                new byte[]{}), true);
    }

    /**
     * 513 — событие с флагом.
     */
    public final EventBuilder buildEvent513(String eventName) {
        TrackEventBuilder builder = new TrackEventBuilder(BasementManager.INSTANCE.create513Event(eventName));
        builder.params.put(StringFogUtil.decode(new byte[]{},
                new byte[]{}), true);
        return builder;
    }

    // Format-level ad events (AdLoader, FormatConfigLoader) are 219 events.
    public final EventBuilder newEvent(String eventName) {
        return buildEvent219(eventName);
    }

    public final EventBuilder buildEvent(String eventName) {
        // Gives the same result as newEvent, so either name yields a 219 event.
        return buildEvent219(eventName);
    }

    public final void initFirebase(Application app) {
        // The Application is passed so Firebase can read its default options from the app's
        // resources, and this should run before any Firebase service is used.
        FirebaseApp.initializeApp(app);
    }
}
