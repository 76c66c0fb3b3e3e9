/*
 * Displays PositionModel rows, each with the model's name, a detail line and a check mark that
 * follows its checked flag. Every row shows its own name, including row 0. setList and appendList
 * feed the list and trigger a full refresh. A tap clears all checked flags, checks the tapped row,
 * redraws and passes that model to the PIOCallback. setOnItemClickListener must therefore be
 * called before rows can be tapped.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class PositionRecyclerViewAdapter extends AliRecyclerAdapter {
    private Context mContext;
    private List<PositionModel> positionList;
    private PIOCallback callback;

    public PositionRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getDataItemCount() {
        // With no list set, the adapter reports zero rows and nothing is bound.
        if (positionList != null) {
            return positionList.size();
        } else {
            return 0;
        }
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.wave_pio_recycler_view_item, parent, false);
        return new PIOViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, final int position) {
        PIOViewHolder holder = (PIOViewHolder)viewHolder;

        holder.positionNameTV.setText(positionList.get(position).getName());
        holder.positionDetailTV.setText(positionList.get(position).getDetail());

        // GONE rather than INVISIBLE lets the layout reclaim the check mark's space.
        if (positionList.get(position).isChecked()) {
            holder.checkIV.setVisibility(View.VISIBLE);
        } else {
            holder.checkIV.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking every model first leaves the tapped row as the only checked one. The
                // whole list is refreshed because the previously checked row could be anywhere.
                for (PositionModel pm : positionList) {
                    pm.setIsChecked(false);
                }
                positionList.get(position).setIsChecked(true);
                notifyDataSetChanged();
                // The callback fires after the redraw, receiving the model now marked as checked.
                callback.onClick(positionList.get(position));
            }
        });
    }

    public void setList(List<PositionModel> list) {
        positionList = list;
        notifyDataSetChanged();
    }

    public void appendList(List<PositionModel> list) {
        if(positionList!=null){
            // New rows go into the held list object itself, which is the list given to setList or
            // to the first appendList.
            positionList.addAll(list);
        }else {
            // Without a held list, the given list is stored by reference and becomes the backing
            // data.
            positionList = list;
        }
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(PIOCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the item layout's name, detail and check views, found by id in initViews.
     */
    public class PIOViewHolder extends AliRecyclerAdapter.AliViewHolder {

        TextView positionNameTV;
        TextView positionDetailTV;
        ImageView checkIV;
        public PIOViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View rootView) {
            positionNameTV = (TextView) rootView.findViewById(R.id.wave_position_name);
            positionDetailTV = (TextView) rootView.findViewById(R.id.wave_position_detail);
            checkIV = (ImageView) rootView.findViewById(R.id.wave_position_check);
        }
    }

}
