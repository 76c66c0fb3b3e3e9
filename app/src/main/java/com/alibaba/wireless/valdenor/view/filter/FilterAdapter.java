/*
 * Shows a list of FilterBean entries as chips in a RecyclerView and keeps one position selected.
 * The owner passes the list and the first selection to the constructor, then changes the selection
 * through setSelectedIndex. That method rebinds every row, so both the old and the new chip
 * restyle. onBindViewHolder compares each position with selectedIndex to choose selected or normal
 * text styling. Each method other than the constructors first asks InstrumentAPI whether
 * $surgeonFlag handles its key; if it does, the call goes to surgeon$dispatch and the method's own
 * body is skipped.
 */
package com.alibaba.wireless.valdenor.view.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    /**
     * Static, so whatever it holds applies to every adapter instance.
     */
    private static transient ISurgeon $surgeonFlag;

    private Context mContext;

    private List<FilterBean> mData;

    /**
     * Position of the selected chip. A value of -1, or any value outside 0..getItemCount()-1,
     * matches no row, so every chip is drawn unselected.
     */
    private int selectedIndex;

    static class FilterViewHolder extends RecyclerView.ViewHolder {

        AlibabaImageView bgImg;

        TextView text;

        public FilterViewHolder(View itemView) {
            super(itemView);
            bgImg = (AlibabaImageView) itemView.findViewById(R.id.img);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public FilterAdapter(Context context, List<FilterBean> filters, int selectedIndex) {
        this.mContext = context;
        this.mData = filters;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selected) {

        if (InstrumentAPI.support($surgeonFlag, "1")) {

            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, selected});
            return;
        }
        selectedIndex = selected;
        // A full rebind is used because the previously selected row is not tracked, and it must
        // lose its styling too.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {

        if (InstrumentAPI.support($surgeonFlag, "2")) {

            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return selectedIndex;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {

            return (FilterViewHolder) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.moments_filter_item_layout, (ViewGroup) null);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {

        if (InstrumentAPI.support($surgeonFlag, "4")) {

            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        FilterBean item = this.mData.get(position);
        // Only rows with showType "text" are touched here: the image is hidden and the label
        // shown. Rows of other types keep whatever the holder already displays.
        if ("text".equals(item.showType)) {
            holder.bgImg.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(item.text);
            if (this.selectedIndex == position) {
                holder.text.setSelected(true);
                holder.text.setTextColor(Color.parseColor("#D9000000"));
                // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL, so the selected chip is bold
                // and uses the more opaque colour.
                holder.text.setTypeface(getTextTypeface(1));
                return;
            }
            holder.text.setSelected(false);
            holder.text.setTextColor(Color.parseColor("#99000000"));
            holder.text.setTypeface(getTextTypeface(0));
        }
    }

    @Override
    public int getItemCount() {

        if (InstrumentAPI.support($surgeonFlag, "5")) {

            return ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        List<FilterBean> list = this.mData;
        // A null list yields zero rows, so binding never runs.
        return list != null ? list.size() : 0;
    }

    private Typeface getTextTypeface(int style) {

        if (InstrumentAPI.support($surgeonFlag, "6")) {

            return (Typeface) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(style)});
        }
        return Typeface.create(Typeface.DEFAULT, style);
    }
}
