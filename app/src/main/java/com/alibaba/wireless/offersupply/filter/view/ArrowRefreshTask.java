/*
 * Runnable that sets the arrow image in the listener's container to match its expanded flag: the
 * contract drawable when expanded, the expand drawable otherwise. It reads the flag only when run,
 * so it shows the state after the toggle.
 */
package com.alibaba.wireless.offersupply.filter.view;

import android.widget.ImageView;

import com.alibaba.wireless.R;

public final class ArrowRefreshTask implements Runnable {
    public final GridAnimationListener listener;

    @Override
    public final void run() {
        GridAnimationListener animListener = this.listener;
        if (animListener.container.mExpanded) {
            ((ImageView)animListener.container.findViewById(R.id.arrow)).setImageResource(R.drawable.forward_filter_contract);
        } else {
            ((ImageView)animListener.container.findViewById(R.id.arrow)).setImageResource(R.drawable.forward_filter_expand);
        }
    }

    public ArrowRefreshTask(GridAnimationListener listener) {
        super();
        this.listener = listener;
    }
}
