/*
 * Shows a list of text chips in a RecyclerView and tracks which ones are selected in a Boolean
 * list kept index for index with the items. Replacing the items resets every chip to unselected. A
 * tap flips that chip's stored state, restyles its holder at once, and reports the position, new
 * state and text to an optional listener. getSelectedItems reads the selection back in list order.
 */
package com.alibaba.wireless.aisearch.view.input;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public final class AISearchInputPreferenceAdapter extends RecyclerView.Adapter {

    public List<String> items;
    /**
     * Holds one Boolean per item at the same index; it is rebuilt whenever the items are set, so
     * both lists have the same size.
     */
    public ArrayList selected;
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isSelected, String key);
    }

    public AISearchInputPreferenceAdapter(List<String> items) {
        // A null list becomes an empty one, so getItemCount and the loop below work.
        this.items = items == null ? new ArrayList<String>() : items;

        // init
        selected = new ArrayList(this.items.size());
        for (int i = 0; i < this.items.size(); i++) {
            selected.add(false);
        }
    }

    public final void setItems(List<String> items) {
        this.items = items;

        // update selected
        selected = new ArrayList(this.items.size());
        for (int i = 0; i < this.items.size(); i++) {
            selected.add(false);
        }

        // A full refresh, since every row's selection may have changed.
        notifyDataSetChanged();
    }

    public final void setSelected(int index, boolean selected) {
        // Out-of-range indices are ignored. No notify is sent here; the click handler restyles the
        // holder itself.
        if (index < 0 || index >= this.selected.size()) {
            return;
        }
        this.selected.set(index, selected);
    }

    public final void clearSelections() {
        // Every chip is unselected and redrawn, as when the input is cleared.
        for (int i = 0; i < selected.size(); i++) {
            selected.set(i, false);
        }
        notifyDataSetChanged();
    }

    public final List<String> getSelectedItems() {
        ArrayList<String> selectedItems = new ArrayList<>();
        // With no flags an empty new list is returned rather than null.
        if (selected == null || selected.size() <= 0) {
            return selectedItems;
        }
        for (int i = 0; i < selected.size(); i++) {
            // Unboxes the stored Boolean and takes the item at the same index, in list order;
            // flags false, true, true give items 1 and 2.
            if ((boolean)selected.get(i)) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_search_input_preference_item, parent, false);
        return new AISearchInputPreferenceViewHolder(view);
    }

    /**
     * Sets the background, text color and check icon together, so all three parts of a chip match
     * the given state.
     */
    public final void updateSelectedStyle(AISearchInputPreferenceViewHolder viewHolder, boolean isSelected) {
        if (isSelected) {
            viewHolder.container.setBackgroundResource(R.drawable.ai_search_input_preference_selected_bg);
            int selectedColor = Color.parseColor("#FF5B00");
            viewHolder.textView.setTextColor(selectedColor);
            viewHolder.icon.setImageResource(R.drawable.ai_search_input_preference_item_selected);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.ai_search_input_preference_item_bg);
            int textColor = Color.parseColor("#99000000");
            viewHolder.textView.setTextColor(textColor);
            viewHolder.icon.setImageResource(R.drawable.ai_search_input_preference_item_unselected);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AISearchInputPreferenceViewHolder viewHolder = (AISearchInputPreferenceViewHolder) holder;
        String key = items.get(position);
        viewHolder.textView.setText(key);

        // Restyling on every bind matters because holders are reused and may still show another
        // row's state.
        boolean isSelected = (boolean)selected.get(position);
        updateSelectedStyle(viewHolder, isSelected);

        // The listener captures the position at bind time, so it is stale if that changes without
        // a rebind.
        viewHolder.itemView.setOnClickListener(v -> {
            // A click flips the chip: the new state is stored, shown, and reported with the chip's
            // name.
            boolean nowSelected = !(boolean) selected.get(position);
            setSelected(position, nowSelected);
            updateSelectedStyle(viewHolder, nowSelected);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, nowSelected, key);
            }
        });
    }
}
