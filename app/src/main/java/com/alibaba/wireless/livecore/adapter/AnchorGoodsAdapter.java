/*
 * Binds each offer of the inherited product list to a row of the anchor goods layout, filling
 * image, index, title, price, record label and tag icon. Row, record and pin-to-top taps go to the
 * one ClickListener set through setClickListener, each carrying the offer and the position
 * captured at bind time. With no listener set, taps do nothing, apart from the toast for pinning
 * the first row. topping moves an offer to index 0 and redraws every row.
 */
package com.alibaba.wireless.livecore.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.TagsUtil;
import com.alibaba.wireless.livecore.view.SpeedOfferLeadingMarginSpan2;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

/**
 * Anchor-side goods list: every row shows record and pin-to-top actions, and clicks are forwarded
 * to a single optional listener.
 */
public class AnchorGoodsAdapter extends AGoodsAdapter<AnchorGoodsAdapter.AnchorGoodsHolder> {

    /**
     * Null until setClickListener is called; each click handler reads it at click time, so a
     * listener set after binding still receives clicks.
     */
    private ClickListener clickListener;

    /**
     * Each callback gets the bound offer, the tapped view and the position from the bind that
     * installed the handler.
     */
    public interface ClickListener {
        void itemClick(LiveOfferData.Offer item, View view, int position);
        void recordVideo(LiveOfferData.Offer item, View view, int position);
        void toppingClick(LiveOfferData.Offer item, View view, int position);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AnchorGoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.anchor_pop_goods_item, parent, false);
        return new AnchorGoodsHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull final AnchorGoodsHolder holder, final int position) {
        // Assumes the inherited list is non-null here; the adapter only binds positions below its
        // item count.
        final LiveOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageView, item.image);
        holder.index.setText(item.index);
        String[] tags = TagsUtil.parseLiveTags(item.offerTags);
        // A null or empty parse result means a plain title with no tag label.
        boolean isSpeedOffer = tags != null && tags.length > 0;
        // Reset first because recycled holders may still show the tag from a previous speed offer.
        holder.speed_offer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.subject)) {
            if (isSpeedOffer) {
                SpannableStringBuilder builder = new SpannableStringBuilder(item.subject);
                int margin = AndroidUtils.dipToPixel(50);
                // The span indents only the first line by 50dp, leaving room for the first tag
                // label drawn over the start of the title.
                builder.setSpan(new SpeedOfferLeadingMarginSpan2(1, margin), 0, item.subject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.des.setText(builder);
                holder.speed_offer.setVisibility(View.VISIBLE);
                // Only the first parsed tag is shown, however many the offer carries.
                holder.speed_offer.setText(tags[0]);
            } else {
                holder.des.setText(item.subject);
            }
        } else {
            // Cleared explicitly so a recycled row never keeps the previous offer's title.
            holder.des.setText("");
        }
        if (!TextUtils.isEmpty(item.minPrice)) {
            // The price string is shown as given with a yen prefix, so minPrice "12.5" appears as
            // ¥12.5 with no number formatting.
            holder.price.setText(String.format("¥%s", item.minPrice));
        } else {
            // Cleared for the same reason as the title: recycled rows must not show an old price.
            holder.price.setText("");
        }
        // A new listener is attached on every bind, replacing the one for the offer this holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.itemClick(item, v, position);
                }
            }
        });

        // Set on every bind so the anchor actions are visible whatever state a recycled row held;
        // send gets no click handler in this adapter.
        holder.send.setVisibility(View.VISIBLE);
        holder.record.setVisibility(View.VISIBLE);
        holder.topping.setVisibility(View.VISIBLE);
        if (item.shortVideoModel != null) {
            // The button text flips to re-record when the offer already has a short video.
            holder.record.setText("重新录制");
        } else {
            holder.record.setText("录制视频");
        }
        holder.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.recordVideo(item, v, position);
                }
            }
        });
        holder.topping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is the one captured at bind time; a view not rebound after the list
                // changes could report a stale index.
                if (position == 0) {
                    ToastUtil.showToast("已在顶部");
                    return;
                }
                if (clickListener != null) {
                    clickListener.toppingClick(item, v, position);
                }
            }
        });
        // The icon is shown only when a URL is present and hidden otherwise, so a recycled row
        // drops an earlier offer's icon.
        if (!TextUtils.isEmpty(item.tagIconUrl)) {
            imageService.bindImage(holder.tagImageView, item.tagIconUrl);
            holder.tagImageView.setVisibility(View.VISIBLE);
        } else {
            holder.tagImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: list [A, B, C] and topping(2) removes C and inserts it first, giving [C, A, B]; A
     * and B each move down one place.
     */
    public void topping(int position) {
        List<LiveOfferData.Offer> productList = this.mProductList;
        // An out-of-range index or missing list is ignored; a negative index is not checked here.
        if (productList == null || position >= productList.size()) {
            return;
        }
        // Works on the list object itself, so any holder of the same reference sees the new order.
        LiveOfferData.Offer offer = productList.remove(position);
        productList.add(0, offer);
        // A full refresh rebinds every row, which also renews the positions captured by the click
        // handlers, including the position 0 check for pinning.
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values and
     * listeners.
     */
    static class AnchorGoodsHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;
        public TextView des;
        public TextView price;
        public TextView index;
        public TextView send;
        public TextView record;
        public TextView speed_offer;
        public TextView topping;
        public ImageView tagImageView;

        AnchorGoodsHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.live_goods_img);
            des = itemView.findViewById(R.id.live_goods_des);
            price = itemView.findViewById(R.id.live_goods_price);
            index = itemView.findViewById(R.id.live_goods_index);
            send = itemView.findViewById(R.id.live_goods_send);
            record = itemView.findViewById(R.id.record_video_tv);
            speed_offer = itemView.findViewById(R.id.speed_offer);
            topping = itemView.findViewById(R.id.topping);
            tagImageView = itemView.findViewById(R.id.tag);
        }
    }
}
