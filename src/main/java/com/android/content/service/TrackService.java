package com.android.content.service;

import com.android.content.core.attribute.AttributeEvent;

/** Creates analytics events of the fixed codes (112...513) and attribution events. */
public interface TrackService {
    TrackEvent create112Event(String name);

    TrackEvent create113Event(String name);

    TrackEvent create216Event(String name);

    TrackEvent create217Event(String name);

    TrackEvent create218Event(String name);

    TrackEvent create219Event(String name);

    TrackEvent create511Event(String name);

    TrackEvent create512Event(String name);

    TrackEvent create513Event(String name);

    AttributeEvent createAttributeEvent(String name);

    /** An event handed out to callers: reserved keys are refused. */
    interface TrackEvent extends com.android.content.track.TrackEvent {
    }
}
