/*
 * Binds a list of live-stream offers into rows that show an image, title, price, position label,
 * tag, an explain button, an add-to-cart button and a like button. The host supplies the offer
 * list, the liked-offer IDs, the currently explained offer model and the total offer count, and
 * `onBindViewHolder` reads all of them on every bind. Row 0 is styled as the offer being
 * explained, and the replay flag from the constructor decides how the explain button behaves. Like
 * taps change the shared liked list and like counts in place, and clicks are reported to an
 * optional `OfferClickListener`.
 */
package com.alibaba.wireless.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.util.ExposeHelper;
import com.alibaba.wireless.live.view.OfferClickListener;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.BitmapUtil;
import com.alibaba.wireless.livecore.util.TagsUtil;
import com.alibaba.wireless.livecore.view.AutofitTextView;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;

public class LiveGoodsAdapterV2 extends RecyclerView.Adapter<LiveGoodsAdapterV2.LiveGoodsHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied. `onBindViewHolder` indexes it directly, so it must be
     * non-null whenever the count is above zero.
     */
    protected List<LiveOfferData.Offer> mProductList;
    private OfferClickListener offerClickListener;
    /**
     * Offer IDs that already count as liked. The like click handler calls `contains` and `add` on
     * it, so it must be set through `setLikedOffer` before any like tap arrives.
     */
    private List<String> likedOffer = null;
    /**
     * The offer model for the offer now being explained. When its `offerId` matches a row's offer,
     * `likeOfferUI` and the like click keep its `likeCount` in step with that offer.
     */
    private MessageProviderExtend.OfferModel explainingOfferModel;
    /**
     * The denominator in each row's index label. It stays 0 until `setOfferCount` is called.
     */
    private int offerCount = 0;
    /**
     * Looks up every child view once per inflated row, so binding only sets values on these
     * references.
     */
    static class LiveGoodsHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;
        public TextView des;
        public TextView price;
        public TextView index;
        public ImageView submit;
        public TextView explain;
        public Drawable submitDrawable;
        public TextView speed_offer;
        public ImageView tagImageView;
        public TextView explaining_tv;
        public AutofitTextView likeOfferBtn;
        private AutofitTextView likeOfferBtnLabel;
        public LottieAnimationView likeOfferAnimView;
        public LottieAnimationView likeOfferAnimView1;
        LiveGoodsHolder(View view) {
            super(view);
            imageView = (AlibabaImageView)view.findViewById(R.id.live_goods_img);
            des = (TextView)view.findViewById(R.id.live_goods_des);
            price = (TextView)view.findViewById(R.id.live_goods_price);
            index = (TextView)view.findViewById(R.id.live_goods_index);
            submit = (ImageView)view.findViewById(R.id.live_goods_submit);
            explain = (TextView)view.findViewById(R.id.live_goods_talk);
            speed_offer = (TextView)view.findViewById(R.id.speed_offer);
            tagImageView = (ImageView)view.findViewById(R.id.tag);
            submitDrawable = view.getResources().getDrawable(R.drawable.live_money_icon);
            submitDrawable.setBounds(0 , 0 , submitDrawable.getMinimumWidth() , submitDrawable.getMinimumHeight());
            explaining_tv = (TextView) view.findViewById(R.id.explaining_tv);
            likeOfferBtn = (AutofitTextView)view.findViewById(R.id.like_offer_btn);
            likeOfferBtnLabel = (AutofitTextView) view.findViewById(R.id.like_offer_btn_label);
            likeOfferAnimView = (LottieAnimationView)view.findViewById(R.id.animation_like_offer);
            likeOfferAnimView1 = (LottieAnimationView)view.findViewById(R.id.animation_like_offer_1);
        }
    }
    protected ImageService imageService;
    private boolean isReplay;


    public LiveGoodsAdapterV2(Context context, boolean isReplay){
        imageService = ServiceManager.get(ImageService.class);
        mContext = context;
        this.isReplay= isReplay;
    }

    /**
     * Replaces the list and redraws every row. The other setters below do not notify, so their
     * values show only when rows are next bound.
     */
    public void setAvatarList(List<LiveOfferData.Offer> list){
        mProductList = list;
        notifyDataSetChanged();
    }

    public void setOfferModel(MessageProviderExtend.OfferModel offerModel) {
        this.explainingOfferModel = offerModel;
    }

    public void setLikedOffer(List<String> likedOffer) {
        this.likedOffer = likedOffer;
    }

    public void setOfferCount(int count) {
        offerCount = count;
    }

    /**
     * A null list yields zero rows, so no bind runs before a list is set.
     */
    public int getItemCount() {
        return mProductList != null ? mProductList.size() : 0;
    }

    public void setOfferClickListener(OfferClickListener offerClickListener){
        this.offerClickListener = offerClickListener;
    }

    @Override
    public LiveGoodsHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_bottom_offerlist_item, parent, false);
        return new LiveGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(final LiveGoodsHolder holder, final int position) {
        // Left, right and bottom padding are kept from the layout. Only the top padding is reset
        // here, because a recycled holder may have been bound at another position before.
        int leftPadding = holder.itemView.getPaddingLeft();
        int rightPadding = holder.itemView.getPaddingRight();
        int bottomPadding = holder.itemView.getPaddingBottom();
        int topPadding = 0;

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Rows after the first get 16dp of top padding and a height of 102dp. 102 - 16 leaves the
        // same 86dp content height that row 0 gets with no top padding.
        if (position != 0) {
            topPadding = DisplayUtil.dipToPixel(16);
            layoutParams.height = DisplayUtil.dipToPixel(102);
        } else {
            layoutParams.height = DisplayUtil.dipToPixel(86);
        }

        holder.itemView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        final LiveOfferData.Offer item = mProductList.get(position);

        imageService.bindImage(holder.imageView, item.image);
        // For example, offer index 3 with `offerCount` 12 shows "3/12". It shows "3/0" if
        // `setOfferCount` was never called.
        holder.index.setText(item.index + "/" + offerCount);
        // Text is always reassigned, even to "", so a recycled row never keeps the previous
        // offer's subject.
        if (!TextUtils.isEmpty(item.subject)) {
            holder.des.setText(item.subject);
        } else {
            holder.des.setText("");
        }
        holder.des.requestLayout();

        // Row 0 shows the explaining label instead of a speed tag. Other rows show only the first
        // parsed live tag, or hide the tag view when parsing gives null or an empty array.
        if (position == 0) {
            holder.speed_offer.setVisibility(View.GONE);
            holder.explaining_tv.setVisibility(View.VISIBLE);
        } else {
            boolean showTag = false;
            String[] tags = TagsUtil.parseLiveTags(item.offerTags);
            if (tags!=null && tags.length>0){
                showTag = true;
            }
            if (showTag){
                holder.speed_offer.setVisibility(View.VISIBLE);
                holder.speed_offer.setText(tags[0]);
            }else {
                holder.speed_offer.setVisibility(View.GONE);
            }
            holder.explaining_tv.setVisibility(View.GONE);
        }

        // In the mode reported by `isCyb`, a non-empty `fxPrice` takes priority. Otherwise
        // `minPrice` is used, and an empty `minPrice` clears the price. Both priced branches load
        // the bold font from assets and prefix the value with "¥".
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            holder.price.setTypeface(typeface);
            holder.price.setText(String.format("¥%s",item.fxPrice));
        } else if (!TextUtils.isEmpty(item.minPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            holder.price.setTypeface(typeface);
            holder.price.setText(String.format("¥%s",item.minPrice));
        } else {
            holder.price.setText("");
        }
        // The listener captures `item` and `position` from this bind. A click reports the offer as
        // it was bound, not as a fresh lookup.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerClickListener != null){
                    offerClickListener.itemClick(item,v,position);
                }
            }
        });
        // Only the live branch below ever disables this button. Re-enabling it first keeps a
        // recycled row from staying disabled.
        holder.explain.setEnabled(true);
        // In replay mode the explain button shows only when the offer has a `shortVideoModel`, and
        // it then opens that explanation.
        if (isReplay){
            holder.explain.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
            if (item.shortVideoModel != null) {
                holder.explain.setVisibility(View.VISIBLE);
                holder.explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                holder.explain.setText("看讲解");
                holder.explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (offerClickListener != null){
                            offerClickListener.explainClick(item,v,position);
                        }
                    }
                });
            } else {
                holder.explain.setVisibility(View.GONE);
            }
        }else {
            // In live mode the button is always shown. With neither `shortVideoModel` nor
            // `selection`, it becomes a request button whose text and enabled state follow
            // `item.enable`. Otherwise it becomes a play-icon label.
            holder.explain.setVisibility(View.VISIBLE);
            holder.submit.setVisibility(View.VISIBLE);
            if (item.shortVideoModel == null && item.selection == null) {
                holder.explain.setBackgroundResource(R.drawable.live_shape_play_bg);
                holder.explain.setEnabled(item.enable);
                if (item.enable) {
                    holder.explain.setText("求讲解");
                } else {
                    holder.explain.setText("已请求");
                }
            } else {
                holder.explain.setBackgroundResource(R.drawable.live_shape_play_bg);
                // The "[play]" placeholder covers characters 0 to 5, since its length is 6, and is
                // drawn as the 7x8dp play drawable through `ChatImageSpan`. The rest of the string
                // stays text.
                SpannableString playstr = new SpannableString("[play] 看讲解");
                 Drawable drawable = holder.explain.getResources()
                        .getDrawable(R.drawable.live_shape_play);
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(7),
                        DisplayUtil.dipToPixel(8));
                playstr.setSpan(new ChatImageSpan(drawable), 0, "[play]".length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.explain.setText(playstr);
            }

            holder.explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerClickListener != null){
                        offerClickListener.explainClick(item,v,position);
                    }
                }
            });
        }
        // This runs after both branches, so row 0 hides the explain button whatever the mode or
        // offer data.
        if (position == 0) {
            holder.explain.setVisibility(View.GONE);
        }
        // Without cart support the listener is removed, the view is made unclickable and it is
        // hidden. This keeps a recycled row from firing a click for an earlier offer.
        if (item.supportAddCart){
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerClickListener != null){
                        offerClickListener.submitClick(item,v,position);
                    }
                }
            });
            holder.submit.setVisibility(View.VISIBLE);
        }else {
            holder.submit.setOnClickListener(null);
            holder.submit.setClickable(false);
            holder.submit.setVisibility(View.GONE);
        }

        // This comes after the cart branch, so in this mode the submit button stays hidden even
        // when the offer supports add-to-cart.
        if (AndroidUtils.isCyb()) {
            holder.submit.setVisibility(View.GONE);
        }

        likeOfferUI(holder, position, item);

        // The URL is stored as the view's tag before the asynchronous load starts. An empty URL
        // hides the view, so a recycled row shows no stale icon.
        if (!TextUtils.isEmpty(item.tagIconUrl)){
            holder.tagImageView.setVisibility(View.VISIBLE);
            holder.tagImageView.setTag(item.tagIconUrl);
            BitmapUtil.asyncImageDisplay(imageService, item.tagIconUrl,
                    holder.tagImageView, true);
        }else {
            holder.tagImageView.setVisibility(View.GONE);
        }

        // Any exception from building the spm or from exposure tracking is printed and swallowed,
        // so a tracking failure never stops the row from binding.
        try {
            // The spm is filled in only when `trackInfo` exists and `spmd` is empty. It is written
            // into the item itself, so the position recorded at the first bind stays even if the
            // row later binds at another position.
            if (item.trackInfo != null && TextUtils.isEmpty(item.trackInfo.spmd)) {
                String spmA = SpmDataCenter.getInstance().getSpmA();
                String spmB = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
                String spmC = "choutioffer";
                String spmD = "" + position;

                item.trackInfo.spmd = spmA + "." + spmB + "." + spmC + "." + spmD;
            }
            ExposeHelper.exposeComponent(holder.itemView, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the like count and wires the like button and its label to one shared click handler.
     * The handler either replays a short animation or records a new like.
     */
    private void likeOfferUI(final LiveGoodsHolder holder, final int position, final LiveOfferData.Offer item) {
        // Both null and empty offer IDs count as empty, so `equals` runs only on a non-empty ID
        // and a non-null model. On a match the larger count is copied to the other side. For
        // example, item 5 and model 7 leave both at 7, and item 9 and model 7 leave both at 9.
        if (!(TextUtils.isEmpty(item.offerId) || explainingOfferModel == null) && item.offerId.equals(explainingOfferModel.offerId)) {
            if (item.likeCount > explainingOfferModel.likeCount) {
                explainingOfferModel.likeCount = item.likeCount;
            } else {
                item.likeCount = explainingOfferModel.likeCount;
            }
        }

        // A count of 0 or below shows the label with no number in front.
        if (item.likeCount > 0) {
            holder.likeOfferBtn.setText( item.likeCount + "看好它");
        } else {
            holder.likeOfferBtn.setText("看好它");
        }
        // Bind always resets the row to its idle state, with only the button visible. This also
        // clears any animation state left on a recycled holder.
        holder.likeOfferAnimView.setVisibility(View.GONE);
        holder.likeOfferBtnLabel.setVisibility(View.GONE);
        holder.likeOfferAnimView1.setVisibility(View.GONE);
        holder.likeOfferBtn.setVisibility(View.VISIBLE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged with the offer ID and the shared tracking args, whether or
                // not it records a new like.
                HashMap<String, String> args = new HashMap<>();
                args.put("action", "like_offer");
                args.put("offerId", item.offerId);
                args.putAll(UTCoreTypes.getUtArgs());
                UTLog.pageButtonClickExt("live_room_click_like_offer_btn", args);

                boolean like = false;
                holder.likeOfferBtn.setVisibility(View.VISIBLE);
                // A repeat tap does not change counts or notify the listener. It hides the button,
                // shows the label with the current count and plays the second animation.
                if (likedOffer.contains(item.offerId)) {
                    // already liked: only replay the animation
                    holder.likeOfferBtn.setText(item.likeCount + "看好它");
                    holder.likeOfferBtn.setVisibility(View.GONE);
                    holder.likeOfferBtnLabel.setText(item.likeCount + "看好它");
                    holder.likeOfferBtnLabel.setVisibility(View.VISIBLE);

                    holder.likeOfferAnimView.setVisibility(View.GONE);
                    holder.likeOfferAnimView1.setVisibility(View.VISIBLE);
                    holder.likeOfferAnimView1.setAnimation("like_offer_1_data.json");
                    holder.likeOfferAnimView1.setScale(0.5F);
                    holder.likeOfferAnimView1.loop(false);
                    holder.likeOfferAnimView1.setImageAssetsFolder("like_offer_1_images");
                    // Listeners from earlier taps are removed before a new one is added. The end
                    // handler only restores visibility, so running it more than once leaves the
                    // same result.
                    holder.likeOfferAnimView1.removeAllAnimatorListeners();
                    holder.likeOfferAnimView1.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            holder.likeOfferAnimView.setVisibility(View.GONE);
                            holder.likeOfferAnimView1.setVisibility(View.GONE);
                            holder.likeOfferBtnLabel.setVisibility(View.GONE);
                            holder.likeOfferBtn.setVisibility(View.VISIBLE);
                        }
                    });
                    holder.likeOfferAnimView1.playAnimation();
                } else {
                    //赞
                    likedOffer.add(item.offerId);
                    item.likeCount += 1;

                    holder.likeOfferBtn.setText(item.likeCount + "看好它");
                    holder.likeOfferBtn.setVisibility(View.VISIBLE);
                    holder.likeOfferBtnLabel.setText(item.likeCount +"看好它");
                    holder.likeOfferBtnLabel.setVisibility(View.VISIBLE);

                    // Uses the same guarded match as at bind time, so the explaining model's count
                    // follows this offer's new count.
                    if (!(TextUtils.isEmpty(item.offerId) || explainingOfferModel == null) && item.offerId.equals(explainingOfferModel.offerId)) {
                        explainingOfferModel.likeCount = item.likeCount;
                    }
                    if (offerClickListener != null){
                        offerClickListener.likeOfferClick(item,v,position,like);
                    }
                    // Both animation views are wired the same way but use different assets. Hiding
                    // the other view first means only one animation is ever visible.
                    holder.likeOfferAnimView.setVisibility(View.VISIBLE);
                    holder.likeOfferAnimView1.setVisibility(View.GONE);
                    holder.likeOfferAnimView.setAnimation("like_offer_data.json");
                    holder.likeOfferAnimView.setScale(0.5F);
                    holder.likeOfferAnimView.loop(false);
                    holder.likeOfferAnimView.setImageAssetsFolder("like_offer_images");
                    // Clears listeners left by earlier taps before adding a new one, so one end
                    // event runs one handler, which puts the row back in its idle state.
                    holder.likeOfferAnimView.removeAllAnimatorListeners();
                    holder.likeOfferAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            holder.likeOfferAnimView.setVisibility(View.GONE);
                            holder.likeOfferAnimView1.setVisibility(View.GONE);
                            holder.likeOfferBtnLabel.setVisibility(View.GONE);
                            holder.likeOfferBtn.setVisibility(View.VISIBLE);
                        }
                    });
                    holder.likeOfferAnimView.playAnimation();
                }
            }
        };

        // The button and the label share one handler, so tapping the label while it is showing
        // behaves like tapping the button.
        holder.likeOfferBtn.setOnClickListener(onClickListener);
        holder.likeOfferBtnLabel.setOnClickListener(onClickListener);

    }
}
