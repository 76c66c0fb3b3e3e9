/*
 * Shows an ordered list of channel names that the user can reorder one step at a time, with an
 * optional hint row at the end. Tapping a row stores its position in mClickItem and redraws the
 * list. Only that row shows up and down arrows. Each arrow swaps the row with its neighbour in the
 * local list and, through BlockEditModeUtil, in the shared list, which keeps both orders the same.
 * Channel rows and the hint row are separate view types, so each kind is recycled only into its
 * own kind.
 */
package com.alipay.android.msp.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.utils.BlockEditModeUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingChannelListAdapter extends BaseAdapter {

    private Activity            mContext;
    private List<String>        mChannels;

    /**
     * Position of the row that shows arrows; -1 means no row. After each swap it moves to the new
     * position of the moved entry.
     */
    private int                 mClickItem  = -1;

    /**
     * Text for the extra last row; null or empty means there is no hint row.
     */
    private String              mHint;

    private static final int TYPE_CHANNEL = 0;
    private static final int TYPE_HINT    = 1;
    private static final int TYPE_COUNT   = 2;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public SettingChannelListAdapter(Context context) {
        mContext = (Activity) context;
        mChannels = new ArrayList<String>();
    }

    /**
     * A null list is ignored and the current channels stay. Otherwise the contents are copied, so
     * later edits to the caller's list do not reach the adapter. No redraw is triggered here.
     */
    public void setList(List<String> list) {
        if (list == null) {
            return;
        }

        mChannels.clear();
        mChannels.addAll(list);
    }

    public void setHint(String hint) {
        this.mHint = hint;
    }

    @Override
    public int getCount() {
        // With no channels, the hint row is not shown either.
        if (mChannels == null || mChannels.size() == 0) {
            return 0;
        }
        // The hint adds one row after the channels; 3 channels and a hint give 4 rows.
        if (!TextUtils.isEmpty(mHint)) {
            return mChannels.size() + 1;
        } else {
            return mChannels.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last channel is the hint; with 3 channels, that is
        // position 3.
        if (position == mChannels.size() && !TextUtils.isEmpty(this.mHint)) {
            return TYPE_HINT;
        } else {
            return TYPE_CHANNEL;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Valid only for channel positions below mChannels.size(); the hint row has no entry in
     * mChannels.
     */
    @Override
    public Object getItem(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps a channel with its neighbour and moves the selection with it. A target outside the
     * list is ignored, so the up arrow on row 0 and the down arrow on the last row only redraw.
     * For example, a swap from 2 to 1 exchanges entries 1 and 2 and sets mClickItem to 1. The same
     * swap goes to BlockEditModeUtil so the stored order matches the list on screen.
     */
    private void switchItem(int from, int to) {
        if (to < 0 || to >= mChannels.size()) {
            return;
        }

        String tmp = mChannels.get(from);
        String tmp2 = mChannels.get(to);
        mChannels.set(from, tmp2);
        mChannels.set(to, tmp);

        // 设置选中的图标不变
        mClickItem = to;

        // 修改已选卡列表中的位置
        BlockEditModeUtil.getInstance().switchItem(from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatches by row type; a recycled view of the same type is passed on for reuse.
        int type = getItemViewType(position);
        if (type == TYPE_CHANNEL) {
            convertView = this.getChannelView(position, convertView, parent);
        } else if (type == TYPE_HINT) {
            convertView = this.getChannelHintView(convertView, parent);
        }
        return convertView;
    }

    //渠道项
    private View getChannelView(final int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        // The row is inflated against the parent without attaching it, which keeps the row XML's
        // layout params. The holder caches the child lookups on the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mini_list_item_handle_right, parent, false);

            holder = new ChannelViewHolder();
            holder.dragTv = (TextView) convertView.findViewById(R.id.drag_text);
            holder.dragUpIv = (ImageView) convertView.findViewById(R.id.drag_up);
            holder.dragDownIv = (ImageView) convertView.findViewById(R.id.drag_down);
            holder.bottomDividerPatch = convertView.findViewById(R.id.channel_list_bottom_line_patch);

            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        String channel = mChannels.get(position);
        holder.dragTv.setText(channel);

        // Arrows appear only on the selected row. The up arrow shows its disabled image on the
        // first row and the down arrow on the last row, matching the bounds check in switchItem.
        if (position == mClickItem) {
            holder.dragUpIv.setVisibility(View.VISIBLE);
            holder.dragDownIv.setVisibility(View.VISIBLE);

            if (mClickItem == 0) {
                holder.dragUpIv.setImageResource(R.drawable.alipay_msp_drag_up_disabled);
            } else {
                holder.dragUpIv.setImageResource(R.drawable.alipay_msp_drag_up);
            }

            if (mClickItem == mChannels.size() - 1) {
                holder.dragDownIv.setImageResource(R.drawable.alipay_msp_drag_down_disabled);
            } else {
                holder.dragDownIv.setImageResource(R.drawable.alipay_msp_drag_down);
            }
        } else {
            holder.dragUpIv.setVisibility(View.GONE);
            holder.dragDownIv.setVisibility(View.GONE);
        }

        // Both branches set the divider patch because views are recycled; it is hidden only on the
        // last channel row.
        if (mChannels != null && position == mChannels.size() - 1) {
            holder.bottomDividerPatch.setVisibility(View.GONE);
        } else {
            holder.bottomDividerPatch.setVisibility(View.VISIBLE);
        }

        // Listeners are set on every bind so they capture this call's position and replace those
        // from an earlier binding of a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickItem = position;
                notifyDataSetChanged();
            }
        });

        holder.dragUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap comes before the redraw, so the rows draw in the new order with the
                // arrows on the moved entry.
                switchItem(position, position - 1);
                notifyDataSetChanged();
            }
        });

        holder.dragDownIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchItem(position, position + 1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    //提示
    private View getChannelHintView(View convertView, ViewGroup parent) {
        ChannelHintViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mini_list_item_channel_hint, parent, false);

            holder = new ChannelHintViewHolder();
            holder.hintTv = (TextView) convertView.findViewById(R.id.channel_list_hint);

            convertView.setTag(holder);
        } else {
            holder = (ChannelHintViewHolder) convertView.getTag();
        }

        holder.hintTv.setText(mHint);

        return convertView;
    }

    /**
     * Caches the child views of a channel row so that rebinding skips repeated findViewById calls.
     */
    private static class ChannelViewHolder {
        TextView  dragTv;
        ImageView dragUpIv;
        ImageView dragDownIv;
        View      bottomDividerPatch;

        static {
            Dog.watch(311, "com.alipay.android.app:minipaysdk");
        }
    }

    private static class ChannelHintViewHolder {
        TextView hintTv;

        static {
            Dog.watch(311, "com.alipay.android.app:minipaysdk");
        }
    }
}
