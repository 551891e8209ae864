/*
 * Holds the sink a refresher host reports through; the field starts as null until the renderer
 * sets it.
 */
package io.dcloud.uniappxv;

/** The component that hosts a refresher header; the renderer gives it the sink for its events. */
public class ComponentContext {
    public RefresherEventSink eventSink;
}
