/*
 * Shows province filter items in a RecyclerView, one text row per item, and reports taps on a
 * row's text to a listener. The caller passes the item list to the constructor and later sets the
 * listener with setProvinceClickListener. onCreateViewHolder inflates each row, and
 * onBindViewHolder fills it from the list and picks colours from the item's checked state. Every
 * method, including the row click handler, first reads a static $surgeonFlag; when
 * InstrumentAPI.support accepts the method's id, the method returns through surgeon$dispatch
 * without running its own body.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryHomeFiltrItemPOJO;

import java.util.List;

public class FindFactoryProvinceFilterAdapter extends RecyclerView.Adapter<FindFactoryProvinceFilterAdapter.Holder> {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation
    private static transient ISurgeon $surgeonFlag;
    private Context context;
    /**
     * Holds the list given to the constructor as the same reference. getItemCount and
     * onBindViewHolder read it directly, so any change to it must be followed by a notify call on
     * the adapter.
     */
    private List<FindFactoryHomeFiltrItemPOJO.Filterlev2> mList;
    /**
     * Null until setProvinceClickListener is called; the null check in the click handler makes
     * taps before then do nothing.
     */
    private OnItemProvinceClickListener onItemClickListener;
    private boolean provinceClicked;

    public FindFactoryProvinceFilterAdapter(Context context, List<FindFactoryHomeFiltrItemPOJO.Filterlev2> mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // A null list counts as empty, so the RecyclerView shows no rows and never calls
        // onBindViewHolder. A dispatched result is unboxed from Integer, so it must not be null.
        return mList == null ? 0 : mList.size();
    }

    public void setProvinceClickListener(OnItemProvinceClickListener onItemClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, onItemClickListener});
            return;
        }
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemProvinceClickListener {
        void onProvinceClick(int position, FindFactoryHomeFiltrItemPOJO.Filterlev2 data);
    }

    public void setProvinceClicked(boolean provinceClicked) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, provinceClicked});
            return;
        }
        this.provinceClicked = provinceClicked;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder, position});
            return;
        }

        // RecyclerView only passes positions from 0 to getItemCount() - 1, so with a non-null list
        // this get stays in range.
        FindFactoryHomeFiltrItemPOJO.Filterlev2 data = mList.get(position);
        String desc = data.getDesc();
        holder.tv_name.setText(desc);
        // Checked items get a white background with highlight text, and others get the grey row
        // background with dark text. Both branches set both colours, so a recycled holder never
        // keeps the look of the item it showed before.
        if (data.isProvinceChecked()) {
            holder.rel_text.setBackgroundColor(context.getResources().getColor(R.color.white_ffffff));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
        } else {
            holder.rel_text.setBackgroundColor(context.getResources().getColor(R.color.findfactory_filter_F4F4F4));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.findfactory_filter_province_text_333333));
        }
        // Each bind attaches a new listener that replaces the old one. It reports the position and
        // item captured at this bind; for example, binding row 3 makes a tap pass 3 and
        // mList.get(3).
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            // The anonymous listener class has its own flag, which onClick checks with its own id.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                if (onItemClickListener != null)
                    onItemClickListener.onProvinceClick(position, data);

            }
        });
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Holder) surgeon.surgeon$dispatch("2", new Object[]{this, viewGroup, i});
        }
        // Inflated without a parent, so nothing is attached here; the RecyclerView adds the
        // returned holder's view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.findfactory_adapter_province_item, null);
        return new Holder(view);
    }

    /**
     * Looks up the two row views once per inflated row, so onBindViewHolder does not repeat
     * findViewById on every bind.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private RelativeLayout rel_text;

        public Holder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_province);
            rel_text = view.findViewById(R.id.rel_text);
        }
    }


}
