/*
 * Binds language models to rows showing a name, a selected or unselected icon and a divider, and
 * passes row taps to a listener set from outside. The list can be swapped at any time through
 * setList, which redraws every row.
 */
package com.alibaba.wireless.workbench.myali.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class LanguageSettingAdapter extends RecyclerView.Adapter<LanguageSettingAdapter.ViewHolder> {

    private Context context;
    private List<UserLanguageSettingResultModel> list;
    private BaseRecyclerViewAdapter.OnItemClickListener onItemClickListener;

    public LanguageSettingAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference instead of copying it, then redraws every row.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public LanguageSettingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageSettingAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageSettingAdapter.ViewHolder holder, int position) {
        final UserLanguageSettingResultModel bean = list.get(position);
        holder.tvName.setText(bean.getLanguageName());
        // A null selected flag is treated the same as false.
        if (Boolean.TRUE.equals(bean.getSelected())) {
            holder.ivSelect.setImageResource(R.drawable.icon_select);
        } else {
            holder.ivSelect.setImageResource(R.drawable.icon_no_select);
        }
        // The last row hides its divider; INVISIBLE still keeps the divider's space.
        if (position == (list.size() - 1)) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must already be set through setOnItemClickListener before any row
                // is tapped.
                onItemClickListener.onClick(v,bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivSelect;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_language_name);
            ivSelect = itemView.findViewById(R.id.iv_language_select);
            line = itemView.findViewById(R.id.v_language_line);
        }
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
