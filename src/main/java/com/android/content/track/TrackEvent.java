package com.android.content.track;

import org.json.JSONObject;

import java.util.Map;

/** An analytics event: parameters, then commit (stored, then uploaded). */
public interface TrackEvent {
    TrackEvent put(String key, int value);

    TrackEvent put(String key, long value);

    TrackEvent put(String key, double value);

    TrackEvent put(String key, float value);

    TrackEvent put(String key, boolean value);

    TrackEvent put(String key, String value);

    TrackEvent put(String key, JSONObject value);

    TrackEvent put(Map<String, ? extends Object> map);

    TrackEvent put(JSONObject json);

    void commit();
}
