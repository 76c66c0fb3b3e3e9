/*
 * Shows the developer-settings groups as rows that fold and expand. Each ItemModel's isExpand flag
 * decides through getItemViewType whether a row uses the folded layout, which shows only a title,
 * or the expanded layout, which holds a nested RecyclerView of that group's SettingModels. Tapping
 * a row flips the flag and calls notifyItemChanged. RecyclerView then asks for the view type again
 * and rebinds the row with the other holder class, so the flag is the only fold state.
 */
package com.alibaba.wireless.developer.extend.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.developer.extend.bean.ItemModel;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

import java.util.List;

public class DeveloperSettingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept as-is, and the click handlers change each ItemModel's expand flag
     * on it directly.
     */
    private final List<ItemModel> items;
    /**
     * These must match what getItemViewType returns. FOLD_TYPE picks the folded layout, and any
     * other value picks the expanded one.
     */
    private final int EXPAND_TYPE = 1;
    private final int FOLD_TYPE = 0;

    public DeveloperSettingListAdapter(List<ItemModel> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == FOLD_TYPE) {
            // With a null root, the layout_ attributes on the XML root view are not applied, and
            // the RecyclerView's LayoutManager sets the params when it adds the view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_developer_setting_item_fold_layout, null);
            holder = new MyViewHolderFold(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_developer_setting_item_layout, null);
            holder = new MyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // This runs for both holder kinds, and the instanceof checks below pick which fields to
        // fill.
        ItemModel item = items.get(position);

        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            if (!TextUtils.isEmpty(item.getTitle())) {
                myViewHolder.textView.setText(item.getTitle());
            } else {
                myViewHolder.textView.setText("");
            }
            // The collapse icon and the title both fold the row. After the flag is cleared,
            // getItemViewType returns FOLD_TYPE and the row is rebound with a MyViewHolderFold.
            myViewHolder.imageView.setOnClickListener(v -> {
                item.setExpand(false);
                notifyItemChanged(position);
            });
            myViewHolder.textView.setOnClickListener(v -> {
                item.setExpand(false);
                notifyItemChanged(position);
            });

            List<SettingModel> settingModels = item.getNestedItems();

            // A null or empty nested list clears the adapter itemRv had from an earlier binding.
            if (settingModels != null && !settingModels.isEmpty()) {
                // Each binding builds a new nested adapter and layout manager, so a reused holder
                // never shows another group's settings.
                DeveloperSettingListItemAdapter developerSettingListItemAdapter = new DeveloperSettingListItemAdapter(settingModels);
                myViewHolder.itemRv.setAdapter(developerSettingListItemAdapter);
                LinearLayoutManager mLayoutManage = new LinearLayoutManager(myViewHolder.itemRv.getContext());
                myViewHolder.itemRv.setLayoutManager(mLayoutManage);

                // The orientation is read back from the layout manager set just above. For a
                // default LinearLayoutManager it is vertical, so dividers go between rows.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(myViewHolder.itemRv.getContext(), ((LinearLayoutManager) myViewHolder.itemRv.getLayoutManager()).getOrientation());
                dividerItemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#808080")));
                // The holder's itemRv survives reuse along with its decorations. Without this
                // check, each rebind would add another divider.
                if (myViewHolder.itemRv.getItemDecorationCount() == 0) {
                    myViewHolder.itemRv.addItemDecoration(dividerItemDecoration);
                }
            } else {
                myViewHolder.itemRv.setAdapter(null);
            }

        } else if (holder instanceof MyViewHolderFold) {

            MyViewHolderFold myViewHolder = (MyViewHolderFold) holder;

            // closeTitle is preferred for the folded row, falling back to title. If both are
            // empty, the text is cleared.
            if (!TextUtils.isEmpty(item.getCloseTitle())) {
                myViewHolder.textView.setText(item.getCloseTitle());
            } else if (!TextUtils.isEmpty(item.getTitle())) {
                myViewHolder.textView.setText(item.getTitle());
            } else {
                myViewHolder.textView.setText("");
            }
            // Tapping anywhere in the folded row expands it, and the rebind then switches it to
            // MyViewHolder.
            myViewHolder.viewGroup.setOnClickListener(v -> {
                item.setExpand(true);
                notifyItemChanged(position);

            });
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null. A null list here would throw instead of giving zero rows.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemModel item = items.get(position);
        if (item.isExpand()) {
            return EXPAND_TYPE;
        }
        return FOLD_TYPE;
    }

    /**
     * Holder for the collapsed row. The whole fold_parent group is the tap target.
     */
    private static class MyViewHolderFold extends RecyclerView.ViewHolder {
        public TextView textView;
        public ViewGroup viewGroup;

        public MyViewHolderFold(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title_tv);
            viewGroup = itemView.findViewById(R.id.fold_parent);
        }
    }

    /**
     * Holder for the expanded row: the title, the collapse icon and the nested list of settings.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public RecyclerView itemRv;
        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title_tv);
            itemRv = itemView.findViewById(R.id.item_rv);
            imageView = itemView.findViewById(R.id.fold_iv);
        }
    }
}
