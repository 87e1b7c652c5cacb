package com.android.attribution.api;

import java.util.HashMap;

/** Stand-in for the maker's server-attribution SDK (not to be had here): what the app hands the SDK. */
public interface IDataProvided {
    void onEventTrack512(String eventName, HashMap<String, String> map);

    String getGaid();

    String getAttributionId();
}
