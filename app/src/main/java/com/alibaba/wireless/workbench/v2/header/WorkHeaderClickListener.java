/*
 * Forwards clicks on the workbench header to BackToTopManager.onBackToTopClick, together with the
 * coordinator layout, recycler view and manager captured at construction.
 */
package com.alibaba.wireless.workbench.v2.header;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class WorkHeaderClickListener implements View.OnClickListener {
    public final CoordinatorLayout coordinatorLayout;
    public final BackToTopManager backToTopManager;
    public final RecyclerView recyclerView;

    /**
     * The constructor takes the recycler view before the manager, while the static call wants the
     * manager second; the fields keep them apart by name.
     */
    public WorkHeaderClickListener(CoordinatorLayout coordinatorLayout, RecyclerView recyclerView, BackToTopManager backToTopManager) {
        this.coordinatorLayout = coordinatorLayout;
        this.backToTopManager = backToTopManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(View view) {
        // Passes the clicked view through, so onBackToTopClick can tell which view was tapped.
        BackToTopManager.onBackToTopClick(this.coordinatorLayout, this.backToTopManager, this.recyclerView, view);
    }
}
