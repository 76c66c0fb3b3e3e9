/*
 * Binds each offer in the inherited product list into an inflated goods row, showing image, index,
 * subject, price and an optional tag icon. When the offer's parsed live tags are non-empty, the
 * first tag goes in a separate label and the subject's first line gets a leading margin so the
 * text starts after that label. Clicks on the row, the explain button and the top button are
 * forwarded to a ClickListener set through setClickListener. topping(int) then moves an item to
 * the front of the list and redraws every row.
 */
package com.alibaba.wireless.anchor.assistant.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.adapter.AGoodsAdapter;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.TagsUtil;
import com.alibaba.wireless.livecore.view.SpeedOfferLeadingMarginSpan2;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

public class AnchorGoodsAdapter extends AGoodsAdapter<AnchorGoodsAdapter.AnchorGoodsHolder> {

    /**
     * Optional. Each click handler checks it for null, so clicks do nothing until setClickListener
     * has been called.
     */
    private ClickListener clickListener;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface ClickListener{
        void itemClick(LiveOfferData.Offer offer, View view, int position);
        void recordVideo(LiveOfferData.Offer offer, View view, int position);
        void toppingClick(LiveOfferData.Offer offer, View view, int position);
    }
    @NonNull
    @Override
    public AnchorGoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.anchor_pop_goods_item, parent, false);
        return new AnchorGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnchorGoodsHolder holder, final int position) {
        // mProductList and imageService come from AGoodsAdapter.
        final LiveOfferData.Offer offer = mProductList.get(position);
        imageService.bindImage(holder.imageView, offer.image);
        holder.index.setText(offer.index);
        String[] tags = TagsUtil.parseLiveTags(offer.offerTags);
        boolean hasTags = tags != null && tags.length > 0;

        // Reset to GONE first because holders are recycled; only the tagged-subject branch below
        // makes the label visible again.
        holder.speed_offer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(offer.subject)) {
            if(hasTags){
                SpannableStringBuilder spanStr = new SpannableStringBuilder(offer.subject);
                // The span indents only the first line (count 1) by 50dp, which leaves room for
                // the speed_offer label that shows tags[0].
                int paddingLeftDis = AndroidUtils.dipToPixel(50);
                spanStr.setSpan(new SpeedOfferLeadingMarginSpan2(1, paddingLeftDis), 0, offer.subject.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.des.setText(spanStr);
                holder.speed_offer.setVisibility(View.VISIBLE);
                holder.speed_offer.setText(tags[0]);
            }else {
                holder.des.setText(offer.subject);
            }
        } else {
            // Cleared explicitly so a recycled row does not keep a previous offer's subject.
            holder.des.setText("");
        }
        if (!TextUtils.isEmpty(offer.minPrice)) {
            // For example, a minPrice of "12.5" renders as "¥12.5".
            holder.price.setText(String.format("¥%s", offer.minPrice));
        } else {
            holder.price.setText("");
        }
        // This listener and the ones below capture the bound position. topping() calls
        // notifyDataSetChanged, so every row is rebound with its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.itemClick(offer,v,position);
                }
            }
        });

        holder.send.setVisibility(View.VISIBLE);
        holder.record.setVisibility(View.VISIBLE);
        holder.topping.setVisibility(View.VISIBLE);

        // An offer counts as marked for explanation only when its selection's liveId, turned into
        // a string, equals the current id from LiveDataManager. For example, liveId 123 matches id
        // "123". The button text and selected state switch between the cancel and mark variants.
        if(offer.selection != null && LiveDataManager.getInstance().getId().equals(offer.selection.liveId +"")) {
            holder.record.setText("取消讲解");
            holder.record.setSelected(true);
        } else {
            holder.record.setText("标记讲解");
            holder.record.setSelected(false);
        }
        holder.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.recordVideo(offer,v,position);
                }
            }
        });
        holder.topping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is already first, so a toast is shown and the listener is not called.
                if(position == 0) {
                    ToastUtil.showToast("已在顶部");
                } else if(clickListener!=null){
                    clickListener.toppingClick(offer,v,position);
                }
            }
        });
        if(!TextUtils.isEmpty(offer.tagIconUrl)) {
            imageService.bindImage(holder.tagImageView, offer.tagIconUrl);
            holder.tagImageView.setVisibility(View.VISIBLE);
        } else {
            holder.tagImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Moves the item at position to index 0 and shifts the earlier items down by one; for example,
     * [A,B,C] with position 2 becomes [C,A,B]. A position at or beyond the list size is ignored.
     */
    public void topping(int position) {
        if(mProductList != null && position < mProductList.size()) {
            mProductList.add(0, mProductList.remove(position));
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's child views once in the constructor so binding does not search the layout
     * again.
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

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        AnchorGoodsHolder(View view) {
            super(view);
            imageView = (AlibabaImageView) view.findViewById(R.id.live_goods_img);
            des = (TextView) view.findViewById(R.id.live_goods_des);
            price = (TextView) view.findViewById(R.id.live_goods_price);
            index = (TextView) view.findViewById(R.id.live_goods_index);
            send = (TextView) view.findViewById(R.id.live_goods_send);
            record = (TextView) view.findViewById(R.id.record_video_tv);
            speed_offer = (TextView) view.findViewById(R.id.speed_offer);
            topping = view.findViewById(R.id.topping);
            tagImageView = view.findViewById(R.id.tag);
        }
    }
}
