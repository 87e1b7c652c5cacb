package com.android.content.bridge;

import static android.content.BasementTestSupport.boot;
import static android.content.BasementTestSupport.ensureLane;
import static android.content.BasementTestSupport.settle;
import static android.content.BasementTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.AppContextHolder;
import android.content.Intent;
import android.util.Log;

import com.unitybridge.Bridge;
import com.unitybridge.BridgeConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/** Issue 4: UtilLane's jobs through the Bridge. */
@RunWith(RobolectricTestRunner.class)
public class UtilLaneJobsTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void start() {
        app = boot();
        ensureLane(new UtilLane());
        // the links start from the application the SDK was started with
        shadowApp = shadowOf(AppContextHolder.INSTANCE.getApplication());
    }




    @Test
    public void networkStateIsAnswered() {
        assertTrue(Bridge.INSTANCE.Is(BridgeConstants.IS_NETWORK_CONNECTED, 0, ""));
        assertFalse(Bridge.INSTANCE.Is(BridgeConstants.IS_PROXY_NETWORK, 0, ""));
        assertFalse(Bridge.INSTANCE.Is(BridgeConstants.IS_VPN_NETWORK, 0, ""));
    }

    @Test
    public void httpHeaderBodyAndApiAnswers() throws Exception {
        String headers = Bridge.INSTANCE.get_string(BridgeConstants.GET_HTTP_HEADER, 0, "http://127.0.0.1/game/api");
        assertTrue(headers.contains("sign: ") && headers.contains("timestamp: "));
        assertEquals("level=3&name=a+b", Bridge.INSTANCE.get_string(BridgeConstants.GET_HTTP_BODY, 0, "{\"level\":3,\"name\":\"a b\"}"));
        JSONObject v4 = new JSONObject(Bridge.INSTANCE.get_string(BridgeConstants.V4API, 0, "http://127.0.0.1/game/api"));
        assertEquals(64, v4.getString("sign").length());
        assertEquals("", Bridge.INSTANCE.get_string(BridgeConstants.V4API, 0, ""));
        for (String old : new String[]{BridgeConstants.V1API, BridgeConstants.V2API, BridgeConstants.V3API}) {
            assertEquals("", Bridge.INSTANCE.get_string(old, 0, ""));
        }
    }

    private Intent opened(String key, String value) {
        shadowApp.clearNextStartedActivities();
        assertTrue(Bridge.INSTANCE.open(key, value, 0));
        return shadowApp.getNextStartedActivity();
    }

}
