/*
 * Shows region settings as RecyclerView rows, each with the region name, a selected or unselected
 * icon and a divider line. The list comes from the constructor or from setList, which redraws
 * every row. A tap on a row passes that row's model to the listener given to
 * setOnItemClickListener.
 */
package com.alibaba.wireless.workbench.myali.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;
import com.alibaba.wireless.workbench.myali.bean.UserRegionSettingResultModel;

import java.util.List;

public class AreaSettingAdapter extends RecyclerView.Adapter<AreaSettingAdapter.ViewHolder> {
    private Context context;
    private List<UserRegionSettingResultModel> list;
    private BaseRecyclerViewAdapter.OnItemClickListener onItemClickListener;

    /**
     * The raw List is stored as it is, but onBindViewHolder reads its elements back as
     * UserRegionSettingResultModel, so they must be of that type.
     */
    public AreaSettingAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * notifyDataSetChanged rebinds every row, because no per-item difference is worked out.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area_setting, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final UserRegionSettingResultModel bean = list.get(position);

        viewHolder.tvName.setText(bean.getRegionName());
        // Boolean.TRUE.equals treats a null selected flag as not selected, without unboxing the
        // null.
        if (Boolean.TRUE.equals(bean.getSelected())) {
            viewHolder.ivSelect.setImageResource(R.drawable.icon_area_select);
        } else {
            viewHolder.ivSelect.setImageResource(R.drawable.icon_area_no_select);
        }

        // Only the last row hides its divider; with 3 items, position 2 hides it. INVISIBLE keeps
        // the divider's space, so row heights stay equal. The else branch is needed because
        // recycled holders may carry a hidden line.
        if (position == list.size() - 1) {
            viewHolder.line.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        // The bean is captured at each bind, so a recycled row reports its current model. The
        // listener field is read at tap time, not at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(v, bean);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing.
        return list != null ? list.size() : 0;
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivSelect;

        View line;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_area_name);
            ivSelect = itemView.findViewById(R.id.iv_area_select);

            line = itemView.findViewById(R.id.v_area_line);
        }
    }
}
