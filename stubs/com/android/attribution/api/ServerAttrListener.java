package com.android.attribution.api;

import com.android.attribution.builder.AttrData;

/** Stand-in for the maker's server-attribution SDK (not to be had here): hears the server's attribution. */
public interface ServerAttrListener {
    void onServerAttrSuccess(AttrData attJson);
}
