/*
 * Binds live or replay product offers into RecyclerView rows. Each row shows an image, index,
 * subject, price, an optional tag icon, an "explain" button and a "submit" (add-to-cart or buy)
 * button. The list and the image service are inherited from AGoodsAdapter. Row, explain and submit
 * taps go to one optional ClickListener, each with the offer and its bound position. The isReplay
 * flag, fixed at construction, decides whether the explain button offers playback (replay) or lets
 * the viewer request an explanation (live). The layout id can be swapped, so optional views are
 * null-checked before use.
 */
package com.alibaba.wireless.livecore.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.TagsUtil;
import com.alibaba.wireless.livecore.view.SpeedOfferLeadingMarginSpan2;

public class LiveGoodsAdapter extends AGoodsAdapter<LiveGoodsAdapter.LiveGoodsHolder> {

    private ClickListener clickListener;
    /**
     * In replay mode the explain button appears only when there is something to play; otherwise it
     * is always shown.
     */
    private boolean isReplay;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Set by the constructors; the row layout inflated for every view type.
     */
    private int layoutId;

    public LiveGoodsAdapter(boolean isReplay) {
        this.isReplay = isReplay;
        layoutId = R.layout.live_pop_goods_item;
    }

    /**
     * A custom layout may leave out speed_offer, des, explain or submit, and binding then skips
     * those sections.
     */
    public LiveGoodsAdapter(boolean isReplay, int layoutId) {
        this.isReplay = isReplay;
        this.layoutId = layoutId;
    }

    @Override
    public LiveGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LiveGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(final LiveGoodsHolder holder, final int position) {
        // mProductList and imageService are not declared here, so they come from AGoodsAdapter.
        final LiveOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageView, item.image);
        holder.index.setText(item.index);
        String[] speedOfferDescArr = TagsUtil.parseLiveTags(item.offerTags);
        // Only a non-null, non-empty result counts, and only its first entry is shown, in the
        // speed_offer label.
        boolean isSpecialDiscount = speedOfferDescArr != null && speedOfferDescArr.length > 0;
        if (holder.speed_offer != null && holder.des != null) {
            // Hidden first, so a recycled row keeps the label only when this offer has tags and a
            // subject.
            holder.speed_offer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.subject)) {
                if (isSpecialDiscount) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(item.subject);
                    // The span gives the subject a 50 dp leading margin while the speed_offer
                    // label is visible.
                    int leadingMargin = AndroidUtils.dipToPixel(50);
                    ssb.setSpan(new SpeedOfferLeadingMarginSpan2(1, leadingMargin), 0, item.subject.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.des.setText(ssb);
                    holder.speed_offer.setVisibility(View.VISIBLE);
                    holder.speed_offer.setText(speedOfferDescArr[0]);
                } else {
                    holder.des.setText(item.subject);
                }
            } else {
                holder.des.setText("");
            }
        }
        // When AndroidUtils.isCyb() is true and fxPrice is set, fxPrice is shown. Otherwise
        // minPrice is shown, so minPrice "9.9" becomes "¥9.9". An empty price clears the old text.
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            holder.price.setText(String.format("¥%s", item.fxPrice));
        } else {
            if (!TextUtils.isEmpty(item.minPrice)) {
                holder.price.setText(String.format("¥%s", item.minPrice));
            } else {
                holder.price.setText("");
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.itemClick(item, v, position);
                }
            }
        });

        if (holder.explain != null && holder.submit != null) {
            // Resets the enabled state, because the live branch below may have disabled this
            // recycled button for an offer that was already requested.
            holder.explain.setEnabled(true);
            if (isReplay) {
                holder.explain.setVisibility(View.GONE);
                holder.submit.setVisibility(View.VISIBLE);
                // An explanation can be played when the offer's selection belongs to the current
                // live, or when its short video has a player URL or both an id and a login id.
                if (hasTimeShifting(item) || hasShortVideo(item.shortVideoModel)) {
                    holder.explain.setVisibility(View.VISIBLE);
                    holder.explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                    holder.explain.setText("看讲解");
                    holder.explain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.explainClick(item, v, position);
                            }
                        }
                    });
                } else {
                    holder.explain.setVisibility(View.GONE);
                }
            } else {
                holder.explain.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
                // The live branch checks only that shortVideoModel is non-null, unlike the replay
                // branch, which uses hasShortVideo. Without a video the button reads "request
                // explanation" while item.enable is true, and "requested" and disabled once it is
                // false.
                if (item.shortVideoModel != null) {
                    holder.explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                    holder.explain.setText("看讲解");
                } else {
                    holder.explain.setBackgroundResource(R.drawable.live_goods_talk_bg);
                    holder.explain.setEnabled(item.enable);
                    if (item.enable) {
                        holder.explain.setText("求讲解");
                    } else {
                        holder.explain.setText("已请求");
                    }
                }
                holder.explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.explainClick(item, v, position);
                        }
                    }
                });
            }

            // tagImageView is used without a null check, so any layout that has explain and submit
            // also needs the tag view.
            if (!TextUtils.isEmpty(item.tagIconUrl)) {
                holder.tagImageView.setVisibility(View.VISIBLE);
                imageService.bindImage(holder.tagImageView, item.tagIconUrl);
            } else {
                holder.tagImageView.setVisibility(View.GONE);
            }

            if (item.supportAddCart) {
                // purchaseMark adds the money icon on the left with 5 px of padding. The other
                // case clears the drawable so a recycled row does not keep it.
                if (item.purchaseMark) {
                    holder.submit.setText("加进货单领券");
                    holder.submit.setTextColor(Color.WHITE);
                    holder.submit.setBackgroundResource(R.drawable.live_goods_submit_bg);
                    holder.submit.setCompoundDrawables(holder.submitDrawable, null, null, null);
                    holder.submit.setCompoundDrawablePadding(5);
                } else {
                    holder.submit.setText("加进货单");
                    holder.submit.setTextColor(Color.parseColor("#F53E00"));
                    holder.submit.setBackgroundResource(R.drawable.live_goods_talk_enable_bg);
                    holder.submit.setCompoundDrawables(null, null, null, null);
                }
                holder.submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.submitClick(item, v, position);
                        }
                    }
                });
                // In isCyb mode the add-to-cart button is bound but then hidden.
                if (AndroidUtils.isCyb()) {
                    holder.submit.setVisibility(View.GONE);
                }
            } else {
                // setOnClickListener makes the view clickable again, so setClickable(false) must
                // come after it. A later add-to-cart binding sets a real listener, which makes the
                // button clickable again.
                holder.submit.setOnClickListener(null);
                holder.submit.setClickable(false);
                holder.submit.setText("立即购买");
                holder.submit.setTextColor(Color.parseColor("#F53E00"));
                holder.submit.setBackgroundResource(R.drawable.live_goods_talk_enable_bg);
                holder.submit.setCompoundDrawables(null, null, null, null);
            }
        }

    }

    private boolean hasTimeShifting(LiveOfferData.Offer obj) {
        // The selection's liveId is turned into a string before the comparison. For example,
        // liveId 123 matches only when the current live id is "123". A null selection gives false.
        return !(obj.selection == null || !LiveDataManager.getInstance().get1688LiveId().equals(obj.selection.liveId + ""));
    }

    /**
     * Returns true when playerUrl is set or when both id and loginId are set. A null video, or an
     * id without a loginId, gives false.
     */
    private boolean hasShortVideo(LiveOfferData.Video video) {
        if (video == null) {
            return false;
        }
        if (!TextUtils.isEmpty(video.playerUrl)) {
            return true;
        }
        if (!TextUtils.isEmpty(video.id) && !TextUtils.isEmpty(video.loginId)) {
            return true;
        }
        return false;
    }


    static class LiveGoodsHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;
        public TextView des;
        public TextView price;
        public TextView index;
        public TextView submit;
        public TextView explain;
        public ImageView tagImageView;
        public Drawable submitDrawable;
        public TextView speed_offer;

        LiveGoodsHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.live_goods_img);
            this.des = (TextView) itemView.findViewById(R.id.live_goods_des);
            this.price = (TextView) itemView.findViewById(R.id.live_goods_price);
            this.index = (TextView) itemView.findViewById(R.id.live_goods_index);
            this.submit = (TextView) itemView.findViewById(R.id.live_goods_submit);
            this.explain = (TextView) itemView.findViewById(R.id.live_goods_talk);
            this.speed_offer = itemView.findViewById(R.id.speed_offer);
            this.tagImageView = itemView.findViewById(R.id.tag);
            // setCompoundDrawables draws using the drawable's bounds, so they are set here once
            // per holder to its minimum size. Every purchaseMark binding then reuses the same
            // drawable.
            this.submitDrawable = itemView.getResources().getDrawable(R.drawable.live_money_icon);
            this.submitDrawable.setBounds(0, 0, submitDrawable.getMinimumWidth(), submitDrawable.getMinimumHeight());
        }
    }

    /**
     * Each callback gets the offer, the clicked view and the position captured at bind time.
     */
    public interface ClickListener {
        void itemClick(LiveOfferData.Offer offer, View view, int position);

        void explainClick(LiveOfferData.Offer offer, View view, int position);

        void submitClick(LiveOfferData.Offer offer, View view, int position);
    }
}
