/*
 * One callback that carries a refresh layout's pull state: the drag flag, the fraction, the
 * heights and the offset.
 */
package io.dcloud.uniappxv;

/**
 * Hears how far a refresh layout's content is pulled: isDragging while a finger holds it, the
 * pulled height in pixels, and the fraction of the trigger distance that height covers.
 */
public interface RefresherListener {
    void onPullProgress(boolean isDragging, float fraction, int headerHeight, int offset, int extendHeight);
}
