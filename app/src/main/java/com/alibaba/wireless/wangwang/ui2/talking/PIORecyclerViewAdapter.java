/*
 * Displays PositionModel rows, each with a name, a detail line and a check mark that shows the
 * model's checked flag. setList and appendList feed the list and trigger a full refresh. A tap
 * clears every checked flag, sets the tapped row's flag, redraws all rows and passes that model to
 * the PIOCallback. The callback is used inside the tap handler, so setOnItemClickListener must be
 * called before the user can tap. Row 0 is treated as the current position.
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

public class PIORecyclerViewAdapter extends AliRecyclerAdapter {
    private Context mContext;
    private List<PositionModel> positionList;
    private PIOCallback callback;

    public PIORecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getDataItemCount() {
        // A null list reports zero rows, so binding only happens once a list is set.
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

        // Row 0 always shows the fixed current-position label instead of its model name. Its
        // detail line still comes from the model.
        if (position == 0) {
            holder.positionNameTV.setText("[当前位置]");
        } else {
            holder.positionNameTV.setText(positionList.get(position).getName());
        }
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
                // Clearing every model first means that, after a tap, the tapped row is the only
                // checked one. The full refresh is needed because any row's mark may have changed.
                for (PositionModel pm : positionList) {
                    pm.setIsChecked(false);
                }
                positionList.get(position).setIsChecked(true);
                notifyDataSetChanged();
                // The callback runs after the refresh, so the new check mark is already drawn when
                // it is told of the choice.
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
            // The rows are added to the list object already held, which is the one passed to
            // setList or to the first appendList.
            positionList.addAll(list);
        }else {
            // With no list yet, the given list itself becomes the held list, not a copy.
            positionList = list;
        }
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(PIOCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the item layout's name, detail and check views, looked up by id in initViews.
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
