/*
 * Declares the two calls through which a host component reports refresher events: a listener check
 * by name and a raw dispatch.
 */
package io.dcloud.uniappxv;

import io.dcloud.uniappxv.runtime.UniRefresherEvent;

/**
 * Where a host component sends its refresher events: by numeric id with the value, and with the
 * event object when a script listener for that name exists.
 */
public interface RefresherEventSink {
    boolean containsKotlinEvent(String name);

    void dispatchRefresherEventRaw(int eventId, float value, UniRefresherEvent event);
}
