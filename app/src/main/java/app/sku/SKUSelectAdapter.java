/*
 * Shows the SKUTabInfo entries of one spec as rows inflated from sku_select_single_item_layout.
 * Taps are reported to an OnItemClickListener as the adapter position. setData swaps in the whole
 * list and refreshes, and both the row count and binding read the same tabs field.
 */
package app.sku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.share.micro.share.marketing.vh.SKUSelectViewHolder;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:sku单规格适配器
 */
public final class SKUSelectAdapter extends AliRecyclerAdapter {

    public List<SKUTabInfo> tabs;
    public final LayoutInflater inflater;

    public SKUSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Starting with an empty list makes getDataItemCount return 0 until setData is called.
        tabs = new ArrayList<>();
    }


    /**
     * 设置数据
     */
    public void setData(List<SKUTabInfo> tabs) {
        // A null list is ignored: the rows shown before stay, and no refresh happens.
        if(tabs == null) {
            return;
        }
        // The caller's list object itself is kept, so later edits to it show up on the next
        // refresh.
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        SKUTabInfo info = tabs.get(position);
        // This cast relies on onCreateItemViewHolder, which always creates an SKUSelectViewHolder.
        SKUSelectViewHolder skuSelectViewHolder = (SKUSelectViewHolder) holder;
        skuSelectViewHolder.bind(info);
        // A new click listener is set on every bind and captures the position from that bind. The
        // listener field is read only at click time, so it can be set after the rows are bound.
        skuSelectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sku_select_single_item_layout, parent, false);
        return new SKUSelectViewHolder(view);
    }

    @Override
    public int getDataItemCount() {
        return tabs.size();
    }


    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
