/*
 * Shows one group's SettingModels inside an expanded developer-settings row. getItemViewType takes
 * each item's own type: BUTTON_TYPE gets the button layout and every other value gets the text
 * layout. A button row that is enabled works as a toggle, whose new state is whatever the item's
 * change listener returns. A button row that is not enabled works as a navigation row, with the
 * click handler on the whole item view. Text rows show a title and a value and pass the click to
 * the item's click listener.
 */
package com.alibaba.wireless.developer.extend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

import java.util.List;

public class DeveloperSettingListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<SettingModel> items;
    /**
     * Every type other than BUTTON_TYPE gets the text holder, not only TEXT_TYPE.
     */
    public static final int BUTTON_TYPE = 0;
    public static final int TEXT_TYPE = 1;


    public DeveloperSettingListItemAdapter(List<SettingModel> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == BUTTON_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_developer_setting_item_button, null);
            holder = new MyButtonViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_developer_setting_item_text, null);
            holder = new MyTextViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Holders are reused, so each branch resets the drawables, listeners and clickability that
        // an earlier binding may have left.
        SettingModel item = items.get(position);

        if (holder instanceof MyButtonViewHolder) {

            MyButtonViewHolder myViewHolder = (MyButtonViewHolder) holder;

            // Enabled button rows act as toggles; rows that are not enabled use the row click
            // instead of the icon.
            if (item.isEnabled()) {

                // getTitle must not be null here. A title such as "Log#new#" shows as "Log  " with
                // the settings_new badge drawn at the end.
                if (item.getTitle().contains("#new#")) {
                    myViewHolder.textView.setText(item.getTitle().replace("#new#", "  "));
                    myViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.settings_new, 0);
                } else {
                    // This clears a badge left by an earlier binding of this holder.
                    myViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    myViewHolder.textView.setText(item.getTitle());
                }
                if (item.isChecked()) {
                    myViewHolder.imageView.setBackgroundResource(R.drawable.icon_open);
                } else {
                    myViewHolder.imageView.setBackgroundResource(R.drawable.icon_closed);
                }
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                // This removes a row click left from when this holder was bound as a navigation
                // row.
                holder.itemView.setOnClickListener(null);
                myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets the requested new state, and its return value becomes
                        // the stored state. For example, with isChecked false, handler(true)
                        // returning true stores true and shows icon_open, while returning false
                        // keeps the switch closed.
                        item.setChecked(item.getChangeListener().handler(!item.isChecked()));
                        if (item.isChecked()) {
                            myViewHolder.imageView.setBackgroundResource(R.drawable.icon_open);
                        } else {
                            myViewHolder.imageView.setBackgroundResource(R.drawable.icon_closed);
                        }
                    }
                });

            } else {
                myViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                myViewHolder.textView.setText(item.getTitle());
                myViewHolder.imageView.setBackgroundResource(R.drawable.v6_myali_icon_enter);
                // Both calls undo the toggle setup of a reused holder. The order matters:
                // setOnClickListener(null) would make the view clickable again, so
                // setClickable(false) must come after it.
                myViewHolder.imageView.setOnClickListener(null);
                myViewHolder.imageView.setClickable(false);
                // The whole row takes the item's click listener, which may be null and leaves the
                // row with no click action.
                holder.itemView.setOnClickListener(item.getClickListener());
            }

        } else if (holder instanceof MyTextViewHolder) {
            MyTextViewHolder myViewHolder = (MyTextViewHolder) holder;
            myViewHolder.titleTv.setText(item.getTitle());
            myViewHolder.contentTv.setText(item.getValue());
            // The value is stored as the row's tag, so the click listener can read it from the
            // clicked view.
            myViewHolder.itemView.setTag(item.getValue());
            myViewHolder.itemView.setOnClickListener(item.getClickListener());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SettingModel item = items.get(position);
        // This returns the item's own type value unchanged, and onCreateViewHolder maps it to a
        // holder.
        return item.getType();
    }

    /**
     * Holder for a title and value row.
     */
    private static class MyTextViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView contentTv;

        public MyTextViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
        }
    }

    /**
     * Holder for a toggle or navigation row, where imageView is either the switch or the entry
     * icon.
     */
    private static class MyButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public MyButtonViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
