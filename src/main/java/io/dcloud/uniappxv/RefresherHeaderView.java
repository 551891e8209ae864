/*
 * Base pull-to-refresh header view that turns pull progress into refresherpulling events for its
 * host component. onPullProgress records the last reported header height in lastPullOffset so
 * that, after a nonzero pull, exactly one closing event with distance 0 is sent once dragging has
 * stopped and the height is back to zero. dispatchPullEvent converts the pixel height to dip and
 * passes it to the host's event sink. setPrimaryColor forwards the color to the parent when that
 * parent is a RefresherParent.
 */
package io.dcloud.uniappxv;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import io.dcloud.uniappxv.runtime.UniRefresherEvent;
import io.dcloud.uniappxv.runtime.UniRefresherEventDetail;
import io.dcloud.uniappxv.ui.refresh.RefreshLayout;
import io.dcloud.uniappxv.utils.ValueHelper;

public abstract class RefresherHeaderView extends FrameLayout implements RefresherListener, RefresherHeader {
    public final ComponentContext host;
    /**
     * Null when no nonzero height is pending; otherwise the last height sent.
     */
    public Integer lastPullOffset;
    public boolean pullEventsDisabled;

    public RefresherHeaderView(Context context, ComponentContext host, int flags) {
        super(context, null, 0);
        this.host = host;
    }

    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.DEFAULT;
    }

    @Override
    public int getTriggerOffset() {
        return -1;
    }

    @Override
    public int getExtendHeight(RefreshLayout refreshLayout) {
        return 0;
    }

    @Override
    public void bindScrollParent(RefresherParent refresherParent) {
    }

    @Override
    public void onPullProgress(boolean isDragging, float fraction, int headerHeight, int offset, int extendHeight) {
        if (pullEventsDisabled) {
            return;
        }
        // 104 is the numeric id of the refresherpulling event
        if (headerHeight > 0) {
            this.lastPullOffset = headerHeight;
            this.dispatchPullEvent("refresherpulling", 104, headerHeight);
        } else if (!isDragging && headerHeight == 0 && lastPullOffset != null) {
            // Example: heights 40, 20, then 0 after release send 40, 20 and 0. Clearing the field
            // stops later zero callbacks from sending again, and a zero while still dragging sends
            // nothing.
            this.lastPullOffset = null;
            this.dispatchPullEvent("refresherpulling", 104, 0);
        }
    }

    public void setPrimaryColor(int color) {
        ViewParent parent = this.getParent();
        RefresherParent refresherParent = null;

        if (parent instanceof RefresherParent) {
            refresherParent = (RefresherParent) parent;
        }
        if (refresherParent != null) {
            refresherParent.setPrimaryColor(color);
        }
    }

    public final void dispatchPullEvent(final String refreshEventName, final int refreshEventId, int pixel) {
        final ComponentContext host = this.host;
        if (host == null) {
            return;
        }
        RefresherEventSink eventSink = host.eventSink;
        if (eventSink == null) {
            return;
        }

        float distance = ValueHelper.INSTANCE.value2dip(pixel);
        // The event object is built only when the sink has a listener for this name; otherwise
        // null goes with the raw id and distance.
        boolean dispatchKotlinEvent = eventSink.containsKotlinEvent(refreshEventName);
        UniRefresherEvent kotlinEvent = null;
        if (dispatchKotlinEvent) {
            UniRefresherEventDetail detail = new UniRefresherEventDetail(distance);
            kotlinEvent = new UniRefresherEvent(refreshEventName, detail);
        }
        eventSink.dispatchRefresherEventRaw(refreshEventId, distance, kotlinEvent);
    }

    public RefresherHeaderView(Context context, ComponentContext host) {
        super(context, null, 0);
        this.host = host;
    }
}
