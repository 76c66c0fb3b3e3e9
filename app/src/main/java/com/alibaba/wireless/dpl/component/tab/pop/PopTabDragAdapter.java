/*
 * Renders each Tab from the list kept by DragAdapter as one text cell of the drag grid. It reads
 * the selected index from the DPLTabLayout given at construction. The cell's enabled, selected and
 * text state come from a fixed run of checks in getView, where later checks override earlier ones,
 * and several of them use drag fields inherited from DragAdapter.
 */
package com.alibaba.wireless.dpl.component.tab.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.widget.draggrid.DragAdapter;

import java.util.List;

/**
 * Grid adapter for the pop-up tab editor: one text cell per Tab, styled by drag state kept in
 * DragAdapter.
 */
public class PopTabDragAdapter extends DragAdapter<Tab> {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, that method hands its
     * arguments to surgeon$dispatch and returns that result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private Context mContext;
    private DPLTabLayout dplTabLayout;

    public PopTabDragAdapter(Context context, DPLTabLayout dplTabLayout, List<Tab> items) {
        super(context, items);
        this.mContext = context;
        this.dplTabLayout = dplTabLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, position, convertView, parent});
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dpl_tablayout_tab_item_pop_display, null);
        TextView textView = (TextView) view.findViewById(R.id.text_item);
        Tab child = getItem(position);
        textView.setText(child.getTitle());
        // Cells that cannot be exchanged are disabled, but the placeholder checks below can
        // re-enable the same cell.
        if(!isPositionCanExchange(position)){
            textView.setEnabled(false);
        }
        if (position == dplTabLayout.getSelectedTabPosition()) {
            textView.setSelected(true);
        }
        // Draws the blank placeholder at holdPosition while the dragged item is hidden; clearing
        // isChanged here means only the first matching getView call after the flag is set draws
        // it.
        if (isChanged && (position == holdPosition && !isItemShow)) {
            textView.setText("");
            textView.setSelected(true);
            textView.setEnabled(true);
            isChanged = false;
        }
        // When isVisible is false, the last cell is also drawn as a blank, selected, enabled slot,
        // whatever its Tab holds.
        if (!isVisible && (position == channelList.size() - 1)) {
            textView.setText("");
            textView.setSelected(true);
            textView.setEnabled(true);
        }

        if (remove_position == position) {
            textView.setText("");
        }
        return view;
    }
}
