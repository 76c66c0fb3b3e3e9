/*
 * Renders a horizontal row of filter tabs from a list of JSON objects, each read for a "tabName"
 * label and an "isSelect" flag stored as a string. setData copies the caller's items into the
 * adapter's own list and redraws. onBindViewHolder styles each row by its position and selection
 * state, and stores the position as the row's tag. A click reads that tag back and hands the
 * position and item to the listener registered through setOnMroFilterItemClick. The items are
 * shared objects, so a listener that edits an item's flag and then calls notifyDataSetChanged
 * changes what the next bind draws.
 */
package com.alibaba.wireless.home.v10.morsearchfilter.filterv2;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.utils.DxMeasureUtils;

import java.util.ArrayList;

/**
 * 搜索页Mro 筛选 adapter
 */
public class MroFilterAdapter extends RecyclerView.Adapter<MroFilterAdapter.ViewHolder> {

    /**
     * Adapter-owned list holding the same JSONObject instances the caller passed in, not copies of
     * them.
     */
    private ArrayList<JSONObject> mList = new ArrayList<>();

    private OnMroFilterItemClick onMroFilterItemClick;

    /**
     * 设置数据
     */
    public void setData(ArrayList<JSONObject> filterResult) {
        // A null or empty input is ignored, so the rows already shown stay in place rather than
        // being cleared.
        if (filterResult != null && !filterResult.isEmpty()) {
            mList.clear();
            mList.addAll(filterResult);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置点击事件监听
     */
    public void setOnMroFilterItemClick(OnMroFilterItemClick onMroFilterItemClick) {
        this.onMroFilterItemClick = onMroFilterItemClick;
    }

    /**
     * 分发监听
     */
    private void dispatchItemClick(View view) {
        if (null != this.onMroFilterItemClick) {
            // The tag is the adapter position written at bind time, and it is rewritten on every
            // bind, so it follows the row when views are recycled.
            Integer position = (Integer)(view.getTag());
            onMroFilterItemClick.onItemClick(position, mList.get(position));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView contentTv;
        RelativeLayout contentRl;
        RelativeLayout totalRl;
        FrameLayout indicatorFl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.totalRl = itemView.findViewById(R.id.mro_filter_item_total_rl);
            this.contentRl = itemView.findViewById(R.id.mro_filter_item_content_ll);
            this.contentTv = itemView.findViewById(R.id.mro_filter_item_tv);
            this.indicatorFl = itemView.findViewById(R.id.mro_filter_item_indicator_ll);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mro_filter_v2_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject data = mList.get(position);
        if (null != data) {
            // 赋值
            RelativeLayout.LayoutParams totalRlParams = (RelativeLayout.LayoutParams) holder.totalRl.getLayoutParams();
            // Row height matches the 43dp given to the RecyclerView itself.
            totalRlParams.height = DxMeasureUtils.dipToPixel(43);
            // Edge spacing: the first item gets 5.5dp left and 8dp right, the last gets 0 and
            // 5.5dp, and the others get 0 and 8dp. With a single item the first branch wins,
            // giving 5.5dp and 8dp.
            if (position == 0) {
                totalRlParams.leftMargin = DxMeasureUtils.dipToPixel(5.5f);
                totalRlParams.rightMargin = DxMeasureUtils.dipToPixel(8);
            } else if (position == mList.size() - 1) {
                totalRlParams.leftMargin = DxMeasureUtils.dipToPixel(0);
                totalRlParams.rightMargin = DxMeasureUtils.dipToPixel(5.5f);
            } else {
                totalRlParams.leftMargin = DxMeasureUtils.dipToPixel(0);
                totalRlParams.rightMargin = DxMeasureUtils.dipToPixel(8);
            }
            holder.totalRl.setLayoutParams(totalRlParams);

            RelativeLayout.LayoutParams contentRlParams = (RelativeLayout.LayoutParams) holder.contentRl.getLayoutParams();
            contentRlParams.leftMargin = DxMeasureUtils.dipToPixel(12);
            contentRlParams.rightMargin = DxMeasureUtils.dipToPixel(12);
            holder.contentRl.setLayoutParams(contentRlParams);

            String content = data.getString("tabName");
            String isSelect = data.getString("isSelect");
            boolean selected = false;
            // Boolean.parseBoolean accepts "true" in any letter case; any other text, or a missing
            // flag, leaves the tab unselected.
            if (!TextUtils.isEmpty(isSelect)) {
                selected = Boolean.parseBoolean(isSelect);
            }

            // A tab without a label is hidden, but it still gets its tag and click listener below.
            if (TextUtils.isEmpty(content)) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                // 选中状态
                if (selected) {
                    holder.indicatorFl.setVisibility(View.VISIBLE);
                    // The size is already converted from dp to pixels, so COMPLEX_UNIT_PX keeps it
                    // from being scaled a second time.
                    holder.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(16));
                    holder.contentTv.getPaint().setFakeBoldText(true);
                } else {
                    // The unselected branch resets every property the selected branch sets, since
                    // a recycled view would otherwise keep the indicator and the bold 16dp text.
                    holder.indicatorFl.setVisibility(View.GONE);
                    holder.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(15));
                    holder.contentTv.getPaint().setFakeBoldText(false);
                }

                holder.itemView.setVisibility(View.VISIBLE);
                holder.contentTv.setText(content);
            }

            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this::dispatchItemClick);
        }
    }

    @Override
    public int getItemCount() {
        if (null != mList && !mList.isEmpty()) {
            return mList.size();
        }

        return 0;
    }
}
