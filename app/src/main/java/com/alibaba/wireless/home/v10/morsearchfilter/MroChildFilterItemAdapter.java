/*
 * Adapter for the second-level filter tags; it draws each Morlev2 name from a list supplied by the
 * caller. Row 0 is highlighted only while clickFirst is set, and every other row is drawn plain on
 * each bind. A tap paints the tapped row highlighted at once, then calls the listener. The
 * listener decides through clickFirstItem and notifyItemChanged which rows get redrawn. Each
 * method first checks the static $surgeonFlag and forwards to surgeon$dispatch when supported.
 */
package com.alibaba.wireless.home.v10.morsearchfilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.morsearchfilter.data.MroFiltrItemPOJO;

import java.util.List;

public class MroChildFilterItemAdapter extends RecyclerView.Adapter<MroChildFilterItemAdapter.Holder> {



    private static transient ISurgeon $surgeonFlag;
    /**
     * The same list object the caller holds, so the caller's changes appear after a notify call.
     */
    private List<MroFiltrItemPOJO.Morlev2> mList;
    private  boolean clickFirst; //是否点击第一个
    /**
     * Only stores the flag. It takes effect when row 0 is next bound, so the caller must also
     * notify that row.
     */
    public void clickFirstItem(boolean clickFirst){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(clickFirst)});
            return;
        }

        this.clickFirst = clickFirst;
    }

    private Context context;
    /**
     * list may be null, in which case getItemCount reports 0 and no row is bound.
     */
    public MroChildFilterItemAdapter(Context context , List<MroFiltrItemPOJO.Morlev2> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        if(mList == null){
            return 0;
        }

        return mList.size();
    }

    public static interface OnItemClickListener {
        public void onItemClick(int position, MroFiltrItemPOJO.Morlev2 morlev2);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, onItemClickListener});
            return;
        }
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder,@SuppressLint("RecyclerView") int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }

        MroFiltrItemPOJO.Morlev2 morlev2 = mList.get(position);
        String name = morlev2.lev2Name;
        holder.tv_name.setText(name);
        // Rows other than 0 are reset to the plain style on every bind, so a highlight drawn by a
        // tap lasts only until that row is rebound.
        if(position == 0){
            if(clickFirst){
                holder.lin_main.setBackground(context.getDrawable(R.drawable.home_mor_bg_share_select_view));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
                holder.tv_name.setTypeface(Typeface.DEFAULT_BOLD);
            }else {
                holder.lin_main.setBackground(context.getDrawable(R.drawable.home_mor_bg_share_new_view));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.home_mor_tab_text_666666));
                holder.tv_name.setTypeface(Typeface.DEFAULT);
            }
        }else {
            holder.lin_main.setBackground(context.getDrawable(R.drawable.home_mor_bg_share_new_view));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.home_mor_tab_text_666666));
            holder.tv_name.setTypeface(Typeface.DEFAULT);
        }

        // A new listener is set on each bind; it captures this bind's position and item.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon clickSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(clickSurgeon, "1")) {
                    clickSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }

                // With no listener set, a tap does nothing, not even the highlight.
                if (onItemClickListener != null) {
                    holder.lin_main.setBackground(context.getDrawable(R.drawable.home_mor_bg_share_select_view));
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_selected_ff4000));
                    holder.tv_name.setTypeface(Typeface.DEFAULT_BOLD);
                    // The highlight is drawn before the callback, so the listener sees the row
                    // already shown as selected.
                    onItemClickListener.onItemClick(position,morlev2);
                }
            }
        });

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Holder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        // Inflating with a null root means the item root's layout_ attributes are not turned into
        // LayoutParams by a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mor_filter_child_item, null);
        return new Holder(view);
    }



    /**
     * Inner holder keeping the text view and background container of one row.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private LinearLayout lin_main;

        public Holder(View view) {
            super(view);

            tv_name = view.findViewById(R.id.tv_name);

            lin_main = view.findViewById(R.id.lin_main);

        }
    }
}
