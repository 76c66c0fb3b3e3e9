/*
 * Binds a list of LiveOfferData.Offer entries into RecyclerView rows inflated from
 * live_pop_goods_item, and lays each row out in one of three modes picked by two flags: anchor,
 * replay, or neither. setAvatarList hands in the list, topping reorders it and clear empties it,
 * and each of these calls notifyDataSetChanged so every row rebinds. Clicks on whole rows and on
 * their buttons go to a GoodsItemClick listener set through setAnchor. Each holder receives that
 * listener when it is created, so it has to be set before rows are first created for whole-row
 * clicks to reach it.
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
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.TagsUtil;
import com.alibaba.wireless.livecore.view.SpeedOfferLeadingMarginSpan2;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

@Deprecated
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder> {

    /**
     * Fetched once, when the adapter is built, and used in onBindViewHolder to load each offer
     * image.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    /**
     * onBindViewHolder tests isAnchor first, so when both flags are true the anchor layout wins.
     */
    private boolean isReplay = false;
    private boolean isAnchor = false;

    /**
     * itemClick comes from the whole row and from the record button, explainClick from the explain
     * button, and toppingClick from the topping button together with the position that was bound.
     */
    public interface GoodsItemClick {
        void itemClick(LiveOfferData.Offer item, View view);
        void explainClick(LiveOfferData.Offer item, View view);
        void toppingClick(LiveOfferData.Offer item, View view, int position);
    }
    private GoodsItemClick itemClick;

    /**
     * Only this method sets the listener. It does not notify, so rows that are already bound keep
     * their old layout until they next rebind.
     */
    public void setAnchor(boolean v, GoodsItemClick clickListener) {
        isAnchor = v;
        this.itemClick = clickListener;
    }

    public void setReplay(boolean v) {
        isReplay = v;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_pop_goods_item, parent, false);
        // The holder keeps this listener for its whole life, so setting a new listener later does
        // not reach its row click.
        return new GoodsHolder(item, itemClick);
    }

    @Override
    public void onBindViewHolder(@NonNull final GoodsHolder holder, final int position) {
        // The list is never null here, because getItemCount reports 0 rows for a null list.
        final LiveOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageView, item.image);
        holder.index.setText(item.index);

        // An offer counts as a speed offer when parsing returns at least one tag, and only the
        // first tag is shown.
        String[] tags = TagsUtil.parseLiveTags(item.offerTags);
        boolean isSpeedOffer = tags != null && tags.length > 0;
        // Reset first because holders are recycled and may still show the label from an earlier
        // offer.
        holder.speed_offer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.subject)) {
            if (isSpeedOffer) {
                SpannableStringBuilder builder = new SpannableStringBuilder(item.subject);
                int margin = AndroidUtils.dipToPixel(50);
                // The span covers the whole subject and is built with 1 and a 50dp margin
                // converted to pixels.
                builder.setSpan(new SpeedOfferLeadingMarginSpan2(1, margin), 0, item.subject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.des.setText(builder);
                holder.speed_offer.setVisibility(View.VISIBLE);
                holder.speed_offer.setText(tags[0]);
            } else {
                holder.des.setText(item.subject);
            }
        } else {
            holder.des.setText("");
        }
        if (!TextUtils.isEmpty(item.minPrice)) {
            // For example, a minPrice of "12.5" is shown as "¥12.5".
            holder.price.setText(String.format("¥%s", item.minPrice));
        } else {
            holder.price.setText("");
        }
        // Updated on every bind so that a whole-row click reports the offer now shown rather than
        // one from an earlier bind.
        holder.item = item;
        // Re-enabled on every bind because the default branch below may have disabled it for a
        // previous offer.
        holder.explain.setEnabled(true);

        if (isAnchor) {
            holder.explain.setVisibility(View.GONE);
            holder.submit.setVisibility(View.GONE);
            holder.send.setVisibility(View.VISIBLE);
            holder.record.setVisibility(View.VISIBLE);
            holder.topping.setVisibility(View.VISIBLE);

            // The record label depends on whether the offer already has a short video.
            if (item.shortVideoModel != null) {
                holder.record.setText("重新录制");
            } else {
                holder.record.setText("录制视频");
            }
            holder.record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.itemClick(item, v);
                    }
                }
            });
            holder.topping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time. Position 0 shows a toast and does not
                    // call the listener.
                    if (position == 0) {
                        ToastUtil.showToast("已在顶部");
                        return;
                    }
                    if (itemClick != null) {
                        itemClick.toppingClick(item, v, position);
                    }
                }
            });
        } else if (isReplay) {
            holder.explain.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.send.setVisibility(View.GONE);
            holder.record.setVisibility(View.GONE);

            // In replay mode the explain button is shown only when a short video exists, and it
            // then reports explainClick.
            if (item.shortVideoModel != null ){
                holder.explain.setVisibility(View.VISIBLE);
                holder.explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                holder.explain.setText("看讲解");
                holder.explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClick != null) {
                            itemClick.explainClick(item, v);
                        }
                    }
                });
            } else {
                holder.explain.setVisibility(View.GONE);
            }
        } else {
            holder.explain.setVisibility(View.VISIBLE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.send.setVisibility(View.GONE);
            holder.record.setVisibility(View.GONE);

            if (item.shortVideoModel != null ){
                holder.explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                holder.explain.setText("看讲解");
            } else {
                holder.explain.setBackgroundResource(R.drawable.live_goods_talk_bg);
                // Without a video, the button's enabled state and its label both follow
                // item.enable.
                holder.explain.setEnabled(item.enable);
                if (item.enable) {
                    holder.explain.setText("求讲解");
                } else {
                    holder.explain.setText("已请求");
                }
            }
            // Set in both cases, so explainClick fires whether or not a video exists, but only
            // while the button is enabled.
            holder.explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.explainClick(item, v);
                    }
                }
            });
        }
        holder.tagImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A list that was never set, or was set to null, shows no rows.
        return mProductList != null ? mProductList.size() : 0;
    }

    /**
     * Moves the offer at position to the front and shifts the ones before it down by one. For
     * example, [A,B,C] with position 2 becomes [C,A,B]. A null list or a position at or past the
     * end does nothing. A full rebind is used because every shifted row, and the position its
     * topping listener captured, changes.
     */
    public void topping(int position) {
        List<LiveOfferData.Offer> productList = this.mProductList;
        if (productList == null || position >= productList.size()) {
            return;
        }
        LiveOfferData.Offer offer = productList.remove(position);
        productList.add(0, offer);
        notifyDataSetChanged();
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;
        public TextView des;
        public TextView price;
        public TextView index;
        public TextView submit;
        public TextView explain;
        public TextView send;
        public TextView record;
        public TextView speed_offer;
        public TextView topping;
        public ImageView tagImageView;

        /**
         * The offer bound most recently, read when the row is clicked.
         */
        LiveOfferData.Offer item;

        GoodsHolder(View itemView, final GoodsItemClick itemClick) {
            super(itemView);
            imageView = itemView.findViewById(R.id.live_goods_img);
            des = itemView.findViewById(R.id.live_goods_des);
            price = itemView.findViewById(R.id.live_goods_price);
            index = itemView.findViewById(R.id.live_goods_index);
            submit = itemView.findViewById(R.id.live_goods_submit);
            explain = itemView.findViewById(R.id.live_goods_talk);
            send = itemView.findViewById(R.id.live_goods_send);
            record = itemView.findViewById(R.id.record_video_tv);
            speed_offer = itemView.findViewById(R.id.speed_offer);
            topping = itemView.findViewById(R.id.topping);
            tagImageView = itemView.findViewById(R.id.tag);
            // Reads holder.item when the click happens, so it follows rebinding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.itemClick(item, v);
                    }
                }
            });
        }
    }

    /**
     * Empties the same list object that was passed to setAvatarList, so the caller's list is
     * emptied too.
     */
    public void clear() {
        if (mProductList != null) {
            mProductList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps a reference rather than a copy, so topping and clear change the caller's list.
     */
    public void setAvatarList(List<LiveOfferData.Offer> data) {
        this.mProductList = data;
        notifyDataSetChanged();
    }


    /**
     * Null until setAvatarList is called.
     */
    private List<LiveOfferData.Offer> mProductList;

}
