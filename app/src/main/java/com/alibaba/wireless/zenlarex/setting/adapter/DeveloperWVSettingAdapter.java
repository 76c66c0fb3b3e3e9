/*
 * Shows a list of SettingModel rows in a RecyclerView and picks one of two layouts for each row
 * from the model's view type. Rows of type MESSAGE_ITEM show a plain title and message notice.
 * Every other row is a setting row: either an on/off toggle icon driven by the model's change
 * listener, or an arrow icon with the whole row passing clicks to the model's own listener. The
 * adapter reads the list it was given on every call and keeps no copy, so the caller owns the list
 * and must notify the adapter after changing it.
 */
package com.alibaba.wireless.zenlarex.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.developer.bean.SettingModel;

import java.util.List;

public class DeveloperWVSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SettingModel> mDatas;
    /**
     * View type value that selects the notice layout; any other value returned by a model's
     * getViewType gets the setting-row layout.
     */
    private final int MESSAGE_ITEM = 1; // 顶部公告栏

    public DeveloperWVSettingAdapter(List<SettingModel> data) {
        mDatas = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MESSAGE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wv_dev_webview_message_setting_item, parent, false);
            return new MessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wv_dev_webview_setting_item, parent, false);
            return new SettingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SettingViewHolder) {
            final SettingViewHolder _holder = (SettingViewHolder)holder;
            final SettingModel model = mDatas.get(position);
            _holder.textView.setText(model.getTitleText());
            // For check items the icon reflects isResult and is the only tap target; the row
            // listener is cleared because a recycled holder may still carry a listener from a row
            // bound earlier.
            if (model.isCheckItem()) {
                _holder.imageView.setImageResource(model.isResult() ? R.drawable.icon_open : R.drawable.icon_closed);
                _holder.layout.setOnClickListener(null);
                _holder.imageView.setOnClickListener(v -> {
                    // The handler receives the requested new state, and its return value becomes
                    // the stored result, so a handler that returns the old value leaves the toggle
                    // unchanged; check items need a non-null change listener because it is called
                    // without a check.
                    model.setResult(model.getOnSettingChangeListener().handler(!model.isResult()));
                    _holder.imageView.setImageResource(model.isResult() ? R.drawable.icon_open : R.drawable.icon_closed);
                });
            } else {
                _holder.imageView.setImageResource(R.drawable.v6_myali_icon_enter);
                _holder.imageView.setOnClickListener(null);
                // The icon is made unclickable here; if this holder is later rebound as a check
                // item, setting its click listener makes it clickable again.
                _holder.imageView.setClickable(false);
                _holder.layout.setOnClickListener(model.getOnClickListener());
            }
        } else if (holder instanceof MessageViewHolder) {
            final MessageViewHolder _holder = (MessageViewHolder) holder;
            final SettingModel model = mDatas.get(position);
            _holder.titleTv.setText(model.getTitleText());
            _holder.messageTv.setText(model.getMessageText());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private static class SettingViewHolder  extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView textView;
        ImageView imageView;
        public SettingViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view;
            textView = view.findViewById(R.id.textView);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView messageTv;
        public MessageViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.titleTv);
            messageTv = view.findViewById(R.id.messageTv);
        }
    }
}
