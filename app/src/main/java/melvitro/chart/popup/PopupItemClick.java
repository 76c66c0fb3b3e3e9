/*
 * Bound to one row position: on click it marks every row changed, reports that position to the
 * adapter's listener if one is set, and then stores it as the selected position.
 */
package melvitro.chart.popup;

import android.view.View;

import com.alibaba.wireless.melvitro.view.chart.PopupListAdapter;

public final class PopupItemClick implements View.OnClickListener {
    public final PopupListAdapter popup;
    public final int position;

    public PopupItemClick(PopupListAdapter popupListAdapter, int i) {
        this.popup = popupListAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The range 0 through getItemCount()-1 covers every row, so both the old and the new
        // selection are rebound.
        this.popup.notifyItemRangeChanged(0, this.popup.getItemCount());
        if (this.popup.listener != null) {
            this.popup.listener.onItemClick(this.position);
        }
        this.popup.selectedPosition = this.position;
    }
}
