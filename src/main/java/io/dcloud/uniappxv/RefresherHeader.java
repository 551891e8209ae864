/*
 * Describes what a refresh layout needs of its header: how it moves, its trigger and extended
 * heights, and the parent it binds to.
 */
package io.dcloud.uniappxv;

import io.dcloud.uniappxv.ui.refresh.RefreshLayout;

/** A header a refresh layout shows above its content while it is pulled. */
public interface RefresherHeader {
    SpinnerStyle getSpinnerStyle();

    int getTriggerOffset();

    int getExtendHeight(RefreshLayout refreshLayout);

    void bindScrollParent(RefresherParent refresherParent);
}
