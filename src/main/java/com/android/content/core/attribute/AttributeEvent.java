package com.android.content.core.attribute;

import android.os.Bundle;

/** An attribution (AppsFlyer) event: parameters, revenue, then commit. */
public interface AttributeEvent {
    AttributeEvent put(String key, String value);

    AttributeEvent put(String key, long value);

    AttributeEvent put(String key, int value);

    AttributeEvent put(String key, double value);

    AttributeEvent put(String key, boolean value);

    AttributeEvent put(String key, Object value);

    AttributeEvent put(Bundle bundle);

    AttributeEvent setRevenue(double revenue, String currency);

    void commit();
}
