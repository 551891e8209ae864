// Stand-in for the renderer's pull-to-refresh container: it shows one header and tells it how far
// the content is pulled while a finger drags it, and the zero it settles at after the release.
package io.dcloud.uniappxv.ui.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import io.dcloud.uniappxv.RefresherHeaderView;

public class RefreshLayout extends FrameLayout {
    private RefresherHeaderView header;

    public RefreshLayout(Context context) {
        super(context);
    }

    public void setRefreshHeader(RefresherHeaderView header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header.getView());
    }

    /** A finger drags the content down to px pixels. */
    public void pull(int px) {
        moveSpinner(true, px);
    }

    /** The finger lets go and the content goes back up. */
    public void release() {
        moveSpinner(false, 0);
    }

    private void moveSpinner(boolean isDragging, int px) {
        if (header == null) {
            return;
        }
        int trigger = header.getTriggerOffset() > 0 ? header.getTriggerOffset() : header.getHeight();
        float fraction = trigger > 0 ? px / (float) trigger : 0f;
        header.onPullProgress(isDragging, fraction, px, px, header.getExtendHeight(this));
    }
}
