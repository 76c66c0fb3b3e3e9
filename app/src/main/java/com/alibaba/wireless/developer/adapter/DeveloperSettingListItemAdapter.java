/*
 * Renders the settings of one section, choosing a row layout for each item from
 * SettingModel.getViewType(): 0 (BUTTON_TYPE) inflates a title-plus-icon row, and any other value
 * inflates a title-plus-message row. Button rows act in one of two ways, set by isCheckItem(). A
 * check item shows an open or closed icon that toggles the setting through its
 * OnSettingChangeListener. Other button rows show an arrow and pass taps on the whole row to the
 * item's OnClickListener. Each bind resets the listeners and drawables its branch uses, so a
 * recycled holder carries none of them over from an earlier row.
 */
package com.alibaba.wireless.developer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.developer.bean.SettingModel;

import java.util.List;

public class DeveloperSettingListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final List<SettingModel> items;
    public static final int BUTTON_TYPE = 0;
    public static final int TEXT_TYPE = 1;
    public DeveloperSettingListItemAdapter(List<SettingModel> settingModels) {
        items = settingModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only 0 picks the button layout; a view type of 1, 2 or any other value falls through to
        // the text layout.
        if (viewType == BUTTON_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.a_developer_setting_item_button, null);
            holder = new MyButtonViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.a_developer_setting_item_text, null);
            holder = new MyTextViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingModel item = items.get(position);
        if (holder instanceof MyButtonViewHolder) {
            MyButtonViewHolder myButtonViewHolder = (MyButtonViewHolder) holder;
            if (item.isCheckItem()) {
                // A title such as "Debug#new#" is shown as "Debug  " with the settings_new
                // drawable on the right, the marker being replaced by two spaces.
                if (item.getTitleText().contains("#new#")) {
                    myButtonViewHolder.textView.setText(item.getTitleText().replace("#new#", "  "));
                    myButtonViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.settings_new,0);
                } else {
                    myButtonViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    myButtonViewHolder.textView.setText(item.getTitleText());
                }

                if (item.isResult()) {
                    myButtonViewHolder.imageView.setBackgroundResource(R.drawable.icon_open);
                } else {
                    myButtonViewHolder.imageView.setBackgroundResource(R.drawable.icon_closed);
                }
                myButtonViewHolder.imageView.setVisibility(View.VISIBLE);
                // Clearing the row listener stops a recycled holder from keeping a navigation
                // click from an earlier item; only the icon reacts here.
                holder.itemView.setOnClickListener(null);
                myButtonViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler gets the requested new value and returns the one to keep:
                        // with result false a tap calls handler(true), and if it returns false the
                        // item stays false and the icon stays closed.
                        item.setResult(item.getOnSettingChangeListener().handler(!item.isResult()));
                        if (item.isResult()) {
                            myButtonViewHolder.imageView.setBackgroundResource(R.drawable.icon_open);
                        } else {
                            myButtonViewHolder.imageView.setBackgroundResource(R.drawable.icon_closed);
                        }
                    }
                });
            } else {
                myButtonViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                myButtonViewHolder.textView.setText(item.getTitleText());
                myButtonViewHolder.imageView.setBackgroundResource(R.drawable.v6_myali_icon_enter);
                // Clearing the icon's listener and clickability keeps a toggle listener from an
                // earlier binding from firing, so taps land on the row's listener.
                myButtonViewHolder.imageView.setOnClickListener(null);
                myButtonViewHolder.imageView.setClickable(false);
                holder.itemView.setOnClickListener(item.getOnClickListener());
            }
        } else if (holder instanceof MyTextViewHolder) {
            MyTextViewHolder textHolder = (MyTextViewHolder) holder;
            textHolder.titleTv.setText(item.getTitleText());
            textHolder.contentTv.setText(item.getMessageText());
            // The message text is stored as the row view's tag, so the click listener can read it
            // from the clicked view with getTag().
            textHolder.itemView.setTag(item.getMessageText());
            textHolder.itemView.setOnClickListener(item.getOnClickListener());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's value reaches onCreateViewHolder unchanged; its default of 0 gives a button
        // row.
        return items.get(position).getViewType();
    }

    private static class MyTextViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView contentTv;

        public MyTextViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
        }
    }
    private static class MyButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public MyButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
