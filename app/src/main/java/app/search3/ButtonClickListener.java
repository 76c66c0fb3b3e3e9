/*
 * Click listener that stores an adapter, a position and a view holder when it is built, then
 * passes them and the clicked view to ExpandAllTabsButtonAdapter.dispatchButtonClick. The position
 * is whatever was given at construction, not looked up again at click time.
 */
package app.search3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.home2c.ExpandAllTabsButtonAdapter;

/**
 * Click listener of the expand-all-tabs buttons; kind 1 routes to the adapter's button handler
 * with its view holder.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Stored under broad types and cast back in onClick; the casts succeed because the only
     * constructor accepts exactly the adapter and holder types being cast to.
     */
    public final RecyclerView.Adapter adapter;
    public final Object holder;
    public final int kind;
    public final int position;

    public ButtonClickListener(ExpandAllTabsButtonAdapter adapter, int position, ExpandAllTabsButtonAdapter.ButtonViewHolder holder) {
        this.kind = 1;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The switch has only a default branch, so any kind value reaches the same dispatch.
        switch (this.kind) {
            default:
                ExpandAllTabsButtonAdapter.dispatchButtonClick((ExpandAllTabsButtonAdapter) this.adapter, this.position, (ExpandAllTabsButtonAdapter.ButtonViewHolder) this.holder, view);
                return;
        }
    }
}
