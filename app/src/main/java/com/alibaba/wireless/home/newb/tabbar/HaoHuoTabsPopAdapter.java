/*
 * Binds each tab item to a grid cell showing its title with a selected or unselected background
 * and text color, and forwards taps to the listener given at construction. The list it holds is
 * the one passed in, and setData replaces that list's contents in place rather than swapping the
 * reference.
 */
package com.alibaba.wireless.home.newb.tabbar;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem;

import java.util.ArrayList;

public class HaoHuoTabsPopAdapter extends RecyclerView.Adapter<HaoHuoTabsPopAdapter.ViewHolder> {

    private ArrayList<HaoHuoTabItem> mList;
    private HaoHuoTabsPop.HHPopTabsItemClickListener onClickListener;

    /**
     * Keeps the passed list itself, so the caller and adapter share it, and getData returns that
     * same reference.
     */
    public HaoHuoTabsPopAdapter(ArrayList<HaoHuoTabItem> hh_tab_beans, HaoHuoTabsPop.HHPopTabsItemClickListener listener) {
        this.mList = hh_tab_beans;
        this.onClickListener = listener;
    }

    public ArrayList<HaoHuoTabItem> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setData(ArrayList<HaoHuoTabItem> beans) {
        // Null or empty input is ignored, so the grid cannot be emptied through here; otherwise
        // the contents are replaced and the whole grid rebinds.
        if (beans == null || beans.isEmpty()) {
            return;
        } else {
            mList.clear();
            mList.addAll(beans);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        HaoHuoTabItem bean = mList.get(position);
        if (bean != null) {
            // An empty title clears the old text on a recycled holder.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.contentTv.setText(bean.getTitle());
            } else {
                holder.contentTv.setText("");
            }

            // Selection picks both the background shape and the text color; both branches set them
            // so recycled holders keep no stale styling.
            if (bean.isSelect()) {
                holder.totalFl.setBackgroundResource(R.drawable.shape_hh_tabs_item_select_bg);
                holder.contentTv.setTextColor(Color.parseColor("#FF5B00"));
            } else {
                holder.totalFl.setBackgroundResource(R.drawable.shape_hh_tabs_item_bg);
                holder.contentTv.setTextColor(Color.parseColor("#DE000000"));
            }

            // The tag holds the bound item, and the callback reports the position captured at bind
            // time along with the tapped view.
            if (onClickListener != null) {
                holder.totalFl.setTag(bean);
                holder.totalFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.itemClick(position, v);
                    }
                });
            }

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hh_pop_tabs_item_view, parent, false);
        return new ViewHolder(convertView);
    }

    /**
     * Caches the title text view and the clickable frame, looked up once per inflated cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;
        private FrameLayout totalFl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.hh_tabs_content_tv);
            totalFl = (FrameLayout) itemView.findViewById(R.id.hh_tabs_total_fl);
        }
    }

}
