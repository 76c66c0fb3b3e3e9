/*
 * Shows developer settings as a RecyclerView list with two row kinds, both chosen by each item's
 * viewType. Items with viewType 1 get a message row with a title and summary. Every other value
 * gets a setting row with a label and an icon. On a setting row, switchable items toggle from the
 * icon, and other items send taps on the row to the item's click listener.
 */
package devtools.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.zenlarex.setting.SettingItem;

import java.util.List;

public final class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed in is kept as is, not copied. After a change, the matching RecyclerView
     * notify call is needed so the adapter shows it.
     */
    public final List<SettingItem> items;
    /**
     * Only this value picks the message layout in onCreateViewHolder. Any other viewType, 0
     * included, falls back to the setting layout.
     */
    private static final int VIEW_TYPE_MESSAGE = 1;

    public SettingsAdapter(List<SettingItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder type chosen in onCreateViewHolder decides which fields are bound here. A
        // setting row never shows the summary, and a message row never shows the icon.
        if (holder instanceof SettingViewHolder) {
            SettingViewHolder settingHolder = (SettingViewHolder) holder;
            SettingItem item = items.get(position);
            settingHolder.labelView.setText(item.title);
            if (item.switchable) {
                settingHolder.iconView.setImageResource(item.enabled ? R.drawable.icon_open : R.drawable.icon_closed);
                // A recycled holder may still carry the row click listener of an earlier
                // non-switchable item, so it is dropped. Otherwise a tap on the row would still
                // run that old action.
                settingHolder.rootLayout.setOnClickListener(null);
                settingHolder.iconView.setOnClickListener(v -> {
                    // The handler receives the requested state and returns the state to keep. For
                    // example, an enabled item passes false. If the handler returns true, the item
                    // stays enabled and the icon stays open.
                    item.enabled = item.switchListener.handler(!item.enabled);
                    settingHolder.iconView.setImageResource(item.enabled ? R.drawable.icon_open : R.drawable.icon_closed);
                });
            } else {
                settingHolder.iconView.setImageResource(R.drawable.v6_myali_icon_enter);
                // Holders are recycled, so the icon's listener from an earlier switchable item is
                // cleared and a tap on the icon reaches the row.
                settingHolder.iconView.setOnClickListener(null);
                settingHolder.iconView.setClickable(false);
                // The icon listener set on the switchable branch makes the icon clickable again,
                // so a rebinding switchable item takes taps on the icon once more.
                settingHolder.rootLayout.setOnClickListener(item.clickListener);
            }
        } else if (holder instanceof MessageViewHolder) {
            MessageViewHolder settingHolder = (MessageViewHolder) holder;
            SettingItem item = items.get(position);
            settingHolder.titleView.setText(item.title);
            settingHolder.messageView.setText(item.summary);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MESSAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wv_dev_webview_message_setting_item, parent, false);
            return new MessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wv_dev_webview_setting_item, parent, false);
            return new SettingViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class SettingViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout rootLayout;
        public final TextView labelView;
        public final ImageView iconView;

        public SettingViewHolder(View view) {
            super(view);
            // The root of the setting layout must be a RelativeLayout. Otherwise this cast throws
            // when a holder is created.
            this.rootLayout = (RelativeLayout) view;
            this.labelView = view.findViewById(R.id.textView);
            this.iconView = view.findViewById(R.id.imageView);
        }
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView messageView;

        public MessageViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.titleTv);
            this.messageView = view.findViewById(R.id.messageTv);
        }
    }
}
