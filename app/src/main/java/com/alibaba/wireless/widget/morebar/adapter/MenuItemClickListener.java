/*
 * Click handler for one menu row. It first calls the entry's own click callback with the entry's
 * item id, if one is set. It then passes the row position to the adapter's item listener. In
 * MoreActionListFragment this means the action runs before the dialog dismisses.
 */
package com.alibaba.wireless.widget.morebar.adapter;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.MenuInfo;

public final class MenuItemClickListener implements View.OnClickListener
{
    // Set by the hot-patch runtime; when a patch is present, calls are redirected to it
    private static transient ISurgeon $surgeonFlag;
    public final ActionAdapter adapter;
    public final MenuInfo menuInfo;
    public final int position;

    public MenuItemClickListener(final ActionAdapter adapter, final MenuInfo menuInfo, final int position) {
        this.adapter = adapter;
        this.menuInfo = menuInfo;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        final MenuInfo menuInfo = this.menuInfo;
        // Both callbacks are optional, and each is checked for null on its own.
        if (menuInfo.getClickListener() != null) {
            menuInfo.getClickListener().OnClickListener(menuInfo.getItemId());
        }
        // The listener is read from the adapter at click time rather than captured at bind time,
        // so the current one is used.
        final ActionAdapter.OnItemClickListener itemClickListener = this.adapter.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this.position);
        }
    }
}
