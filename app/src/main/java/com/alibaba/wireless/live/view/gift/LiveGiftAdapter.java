package com.alibaba.wireless.live.view.gift;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.List;

/**
 * Grid adapter of the live room's gift panel (LiveGiftBottomPopWindow). It shows the list that the
 * window shares with it (the window clears and refills that same list), each cell with the gift's
 * coin count, the selected one on the selected background; a tap goes to the item click listener
 * with the position and the gift.
 */
public class LiveGiftAdapter extends RecyclerView.Adapter<LiveGiftAdapter.GiftViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, LiveGiftData giftData);
    }

    private final Context mContext;
    private final List<LiveGiftData> mData;
    private OnItemClickListener mListener;

    public LiveGiftAdapter(Context context, List<LiveGiftData> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GiftViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        final LiveGiftData giftData = mData.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(giftData != null && giftData.getCoinCnt() != null ? String.valueOf(giftData.getCoinCnt()) : "");
        if (giftData != null && giftData.isSelect()) {
            textView.setBackgroundResource(R.drawable.taolive_gift_list_item_selected);
        } else {
            textView.setBackgroundColor(0xFFFFFFFF);
        }
        final int itemPosition = position;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemPosition, giftData);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        GiftViewHolder(View itemView) {
            super(itemView);
        }
    }
}
