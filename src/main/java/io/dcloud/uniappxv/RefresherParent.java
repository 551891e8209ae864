/*
 * One call that passes a header's primary color on to its parent view.
 */
package io.dcloud.uniappxv;

/** The view around a refresh header that takes the header's primary color. */
public interface RefresherParent {
    void setPrimaryColor(int color);
}
