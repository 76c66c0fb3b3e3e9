/*
 * Binds a list of Filterlev2 filter entries to text chips in a RecyclerView, giving each chip a
 * checked or unchecked background, color and weight from its isGridTagChecked flag. Taps go to the
 * OnFactypeClickListener set through setFacTypeClickListener, along with the bound position and
 * entry. The adapter never changes the checked flag itself, so the caller must update the entries
 * and refresh the adapter before a new style appears. The overridden methods and the setter first
 * hand the call to the static hook when it supports their key.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryHomeFiltrItemPOJO;

import java.util.List;

/**
 * 分享工厂筛选PopWindow Adapter
 */

public class FacTypePopAdapter extends RecyclerView.Adapter<FacTypePopAdapter.Holder> {

    // patch dispatch hook
    private static transient ISurgeon $surgeonFlag;

    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never asked for a row
     * and its get call is not reached.
     */
    private List<FindFactoryHomeFiltrItemPOJO.Filterlev2> mList;
    private Context context;

    public FacTypePopAdapter(Context context, List<FindFactoryHomeFiltrItemPOJO.Filterlev2> list) {
        mList = list;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // When hook key "3" is supported, the hook supplies the count and the list is not
        // consulted.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        int size = 0;
        if (mList != null) {
            size = mList.size();
        }
        return size;

    }


    /**
     * Receives the adapter position captured at bind time together with the entry that was drawn
     * there.
     */
    public interface OnFactypeClickListener {
        void onPopItemClick(int position, FindFactoryHomeFiltrItemPOJO.Filterlev2 findFactoryHomeFiltrItemPOJO);
    }

    private OnFactypeClickListener onItemClickListener ;

    public void setFacTypeClickListener(OnFactypeClickListener onItemClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, onItemClickListener});
            return;
        }
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public void onBindViewHolder(Holder holder, @SuppressLint("RecyclerView") final int position) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, holder, position});
            return;
        }
        // Both branches below set background, color and typeface, so a recycled holder never keeps
        // the look of the entry it showed before.
        final FindFactoryHomeFiltrItemPOJO.Filterlev2 bean = mList.get(position);
        holder.tv_fac_name.setText(bean.getDesc());

        if (bean.isGridTagChecked()) {
            holder.tv_fac_name.setBackground(context.getDrawable(R.drawable.bg_share_fac_type_checked_view));
            holder.tv_fac_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
            holder.tv_fac_name.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        } else {
            holder.tv_fac_name.setBackground(context.getDrawable(R.drawable.bg_share_fac_type_view));
            holder.tv_fac_name.setTextColor(context.getResources().getColor(R.color.findfactory_filter_province_text_333333));
            holder.tv_fac_name.setTypeface(Typeface.DEFAULT);
        }

        // A new listener is attached on every bind and replaces the previous one, so the callback
        // carries this bind's position and entry.
        holder.tv_fac_name.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Taps made before setFacTypeClickListener is called, or after it is passed null,
                // are dropped without effect.
                if (onItemClickListener != null) {
                    onItemClickListener.onPopItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Holder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, parent, viewType});
        }
        Holder holder=null;
        // Inflated with no parent, so the item root's layout attributes are not resolved against
        // the RecyclerView at this point.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.fac_type_adapter_item_layout, null);
        holder = new Holder(inflate);
        return holder;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_fac_name;

        public Holder(View itemView) {
            super(itemView);
            tv_fac_name = itemView.findViewById(R.id.tv_fac_type_name);
        }
    }

}
