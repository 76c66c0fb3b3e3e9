/*
 * Shows a vertical list of titled sections, each row holding its own inner RecyclerView of
 * settings. The outer adapter reads ItemModel objects from the list it was given. On each bind it
 * sets the section title, then builds a fresh DeveloperSettingListItemAdapter for the section's
 * SettingModel list, with a vertical LinearLayoutManager and a grey divider between rows. A
 * section with a null or empty nested list gets no inner adapter, so its row shows only the title.
 */
package com.alibaba.wireless.developer.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.developer.bean.ItemModel;
import com.alibaba.wireless.developer.bean.SettingModel;

import java.util.List;

public class DeveloperSettingListAdapter extends RecyclerView.Adapter<DeveloperSettingListAdapter.MyViewHolder>{

    /**
     * Kept by reference, not copied; the item count and each bind read it directly, so a change to
     * the caller's list shows only once RecyclerView is notified.
     */
    private final List<ItemModel> items;
    public DeveloperSettingListAdapter(List<ItemModel> data){
        items = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.a_developer_setting_item_layout, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // An empty or null title clears whatever text the recycled holder last showed.
        ItemModel item = items.get(position);
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.textView.setText(item.getTitle());
        } else {
            holder.textView.setText("");
        }
        List<SettingModel> settingModels = item.getNestedItems();
        // The recycled inner RecyclerView is cleared of the adapter and dividers from an earlier
        // binding.
        while (holder.itemRv.getItemDecorationCount() > 0) {
            holder.itemRv.removeItemDecorationAt(0);
        }
        if (settingModels != null && !settingModels.isEmpty()) {
            DeveloperSettingListItemAdapter adapter = new DeveloperSettingListItemAdapter(settingModels);
            holder.itemRv.setAdapter(adapter);
            // A new layout manager on each bind replaces whatever a recycled row held before.
            holder.itemRv.setLayoutManager(new LinearLayoutManager(holder.itemRv.getContext()));
            // Orientation is read back from the layout manager just set, which is vertical by
            // default, so dividers fall between stacked rows.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    holder.itemRv.getContext(),
                    ((LinearLayoutManager)holder.itemRv.getLayoutManager()).getOrientation()
            );
            Drawable drawable = new ColorDrawable(Color.parseColor("#808080"));
            dividerItemDecoration.setDrawable(drawable);
            // Earlier decorations are removed above, so a recycled row keeps a single divider.
            holder.itemRv.addItemDecoration(dividerItemDecoration);
        } else {
            // Removing the adapter keeps a recycled row from showing a previous section's
            // settings.
            holder.itemRv.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public RecyclerView itemRv;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title_tv);
            itemRv = itemView.findViewById(R.id.item_rv);
        }
    }
}
