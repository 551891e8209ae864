/*
 * The ways a refresh header can move; only the default style exists.
 */
package io.dcloud.uniappxv;

/** How a refresh header moves while pulled; the default one moves down with the content. */
public enum SpinnerStyle {
    DEFAULT
}
