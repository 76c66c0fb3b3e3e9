/*
 * A click listener whose kind picks a static handler for the stored target.
 */
package app.detail;

import android.view.View;

public final class RouterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RouterClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        // Only kind 0 is handled, forwarding to the scroll-to-top handler; clicks with any other
        // kind are ignored.
        switch (i) {
            case 0:
                OdBottomFloatController.onScrollTopClick((OdBottomFloatController) obj, view);
                return;
        }
    }
}
