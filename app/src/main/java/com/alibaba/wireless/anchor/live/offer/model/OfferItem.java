/*
 * Turns one LiveOfferData.Offer into the observable fields a goods list row binds to, computing
 * every label, visibility value, span and style once in the constructor. The constructor reads the
 * offer's price, flash-sale, group-buy, record, mask-image, top and price-tag state in a fixed
 * order, and later steps overwrite some fields that earlier steps set. updateDes builds the title
 * with icon spans and the service tag chips. getTitleTagString supplies each icon, and when an
 * icon arrives later it calls updateDes again on the stored offer. The two UIField methods give
 * the row layout and background color.
 */
package com.alibaba.wireless.anchor.live.offer.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.livecore.util.TagsUtil;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;
import com.alibaba.wireless.livecore.view.TagSpan;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class OfferItem {







    public OBField<String> goodsImg = new OBField();


    public OBField<String> index = new OBField();


    public OBField<String> record = new OBField();


    /**
     * Starts at 0; the constructor sets 0 or 8 from offer.canRecordVideo.
     */
    public OBField<Integer> recordBtn = new OBField(0);


    /**
     * Integer part of the chosen price; suffPrice holds the dot and decimals, and setPrice fills
     * both.
     */
    public OBField<CharSequence> price = new OBField();


    public OBField<CharSequence> suffPrice = new OBField();


    /**
     * Struck-through text of offer.maxPrice prefixed with ¥; whether it shows follows
     * maxPriceVisible.
     */
    public OBField<CharSequence> maxPrice = new OBField();


    public OBField<String> flash = new OBField();


    public OBField<String> groupOn = new OBField();


    public OBField<CharSequence> des = new OBField();


    public OBField<CharSequence> tag = new OBField();


    /**
     * Countdown end shared by flash sale and group buy; when both have a positive end time, the
     * group-buy value is written last and wins.
     */
    public OBField<Long> endTime = new OBField();


    /**
     * 0 when a flash sale is running or can be started, otherwise 8; the flash field holds the
     * matching label.
     */
    public OBField<Integer> flashSaleBtn = new OBField(8);


    public OBField<Integer> flashSale = new OBField(8);


    public OBField<Integer> flashSaleSmall = new OBField(8);


    /**
     * Takes offer.isOtherSeckilling() only when the offer can start a flash sale but isn't running
     * one; false in every other case.
     */
    public OBField<Boolean> flashSelected = new OBField(false);


    public OBField<Integer> groupOnSaleBtn = new OBField(8);


    public OBField<Integer> groupOnSale = new OBField(8);


    public OBField<Integer> groupOnSaleSmall = new OBField(8);


    public OBField<Boolean> groupOnSelected = new OBField(false);


    public OBField<String> priceTag = new OBField();


    /**
     * 0 while either a flash-sale or a group-buy countdown applies, otherwise 8.
     */
    public OBField<Integer> countDownHold = new OBField(8);


    public OBField<String> picBottomIcon = new OBField();


    public OBField<Integer> picBottomIconVisible = new OBField(8);


    public OBField<CharSequence> topText = new OBField();


    /**
     * Written twice in the constructor; the final value follows only priceTagImageUrl, 0 when it
     * is non-empty.
     */
    public OBField<Integer> maxPriceVisible = new OBField();


    /**
     * Untyped field holding a drawable resource id for the top button background.
     */
    public OBField topButtonStyle = new OBField();


    /**
     * Drawable resource id for the record button, paired with recordColor for its text color.
     */
    public OBField recordButtonStyle = new OBField();


    public OBField<Integer> recordColor = new OBField();

    /**
     * Kept so the icon-arrival callback in getTitleTagString can rebuild des from the same offer.
     */
    public LiveOfferData.Offer offer;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Order matters: the price-tag step at the end replaces the flashSale and maxPriceVisible
     * values set by the flash-sale countdown step.
     */
    public OfferItem(LiveOfferData.Offer offer){
        this.offer = offer;
        goodsImg.set(offer.image);
        index.set(offer.index);
        updateDes(offer);

        // fixedPrice takes precedence over minPrice; with neither, price is empty and suffPrice
        // keeps its initial value.
        if (!TextUtils.isEmpty(offer.fixedPrice)) {
            setPrice(offer.fixedPrice);
        } else if (!TextUtils.isEmpty(offer.minPrice)) {
            setPrice(offer.minPrice);
        } else {
            price.set("");
        }
        // Built even when the field will be hidden; e.g. maxPrice "99.00" becomes ¥99.00 with the
        // strikethrough over all six characters.
        CharSequence maxPriceText = String.format("¥%s", offer.maxPrice);
        SpannableString maxPriceSp = new SpannableString(maxPriceText);
        StrikethroughSpan span1 = new StrikethroughSpan();
        maxPriceSp.setSpan(span1, 0, maxPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        maxPrice.set(maxPriceSp);
        flashSelected.set(false);
        // A running flash sale gets the 取消秒杀 label; otherwise canSeckill gives the 开启秒杀 label;
        // with neither, the button value is 8.
        if (offer.isSeckilling()) {
            flash.set("取消秒杀");
            flashSaleBtn.set(0);
        } else if (offer.canSeckill) {
            flash.set("开启秒杀");
            flashSaleBtn.set(0);
            flashSelected.set(offer.isOtherSeckilling());
        } else {
            flashSaleBtn.set(8);
        }
        // Remembers the flash-sale countdown so the group-buy else branch below keeps
        // countDownHold at 0 instead of resetting it to 8.
        boolean hasSeckillEnd = false;
        if (offer.isSeckilling() && offer.seckillEndTime > 0) {
            hasSeckillEnd = true;
            endTime.set(offer.seckillEndTime);
            flashSale.set(0);
            flashSaleSmall.set(0);
            countDownHold.set(0);
            maxPriceVisible.set(0);
        } else {
            flashSale.set(8);
            flashSaleSmall.set(8);
            countDownHold.set(8);
            maxPriceVisible.set(8);
        }
        groupOnSelected.set(false);
        // Same three-way choice as the flash sale, using groupPurchase.canSponsor and
        // isDisableGroupOnSale().
        if (offer.isGroupOnSale()) {
            groupOn.set("取消拼团");
            groupOnSaleBtn.set(0);
        } else if (offer.groupPurchase != null && offer.groupPurchase.canSponsor) {
            groupOn.set("发起拼团");
            groupOnSaleBtn.set(0);
            groupOnSelected.set(offer.isDisableGroupOnSale());
        } else {
            groupOnSaleBtn.set(8);
        }
        // groupPurchase.endTime is read only when isGroupOnSale() is true; if both sales have end
        // times, endTime ends as the group-buy time.
        if (offer.isGroupOnSale() && offer.groupPurchase.endTime > 0) {
            endTime.set(offer.groupPurchase.endTime);
            groupOnSale.set(0);
            groupOnSaleSmall.set(0);
            countDownHold.set(0);
        } else {
            groupOnSale.set(8);
            groupOnSaleSmall.set(8);
            // Example: a flash sale with seckillEndTime above 0 and no group buy leaves
            // hasSeckillEnd true, so countDownHold stays 0.
            countDownHold.set(hasSeckillEnd ? 0 : 8);
        }
        // A non-null selection switches to the 重新讲解 label, the live_goods background and #4F54F4
        // text; otherwise white text on the anchor background.
        if (offer.selection != null) {
            record.set("重新讲解");
            recordButtonStyle.set(R.drawable.live_goods_tv_bg1);
            recordColor.set(Color.parseColor("#4F54F4"));
        } else {
            record.set("开始讲解");
            recordButtonStyle.set(R.drawable.anchor_live_goods_tv_bg1);
            recordColor.set(Color.parseColor("#FFFFFF"));
        }

        if (offer.canRecordVideo) {
            recordBtn.set(0);
        } else {
            recordBtn.set(8);
        }


        if (!TextUtils.isEmpty((offer.offerMaskImageUrl))) {
            picBottomIcon.set(offer.offerMaskImageUrl);
            picBottomIconVisible.set(0);
        } else {
            picBottomIconVisible.set(8);
        }

        // 置顶商品
        if (this.offer.top) {
            topText.set("当前置顶");
            topButtonStyle.set(R.drawable.anchor_top_bg);
        } else {
            // The two leading spaces are placeholders; the first is replaced by the pin drawable,
            // bounded to 35 by 35 pixels, through the ImageSpan over range 0 to 1.
            SpannableString spanStr = new SpannableString("  置顶商品");
            Drawable drawable = AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_offer_top);
            drawable.setBounds(0, 0, 35, 35);
            //第一个参数Drawable
            //第二个参数对齐方式
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            //开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
            spanStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            topText.set(spanStr);
            topButtonStyle.set(R.drawable.anchor_set_top_bg);
        }


        // priceTagImageUrl为空时隐藏价格标签图片和划线价；
        // 有值时，显示价格标签图片和划线价
        if (TextUtils.isEmpty(this.offer.priceTagImageUrl)) {
            // Because this runs after the countdown step, these values replace the flashSale and
            // maxPriceVisible set there, even while a flash sale is running.
            flashSale.set(8);
            maxPriceVisible.set(8);
        } else {
            flashSale.set(0);
            priceTag.set(this.offer.priceTagImageUrl);
            maxPriceVisible.set(0);
        }

    }


    /**
     * Splits a decimal string into integer and fractional parts, e.g. "12.50" gives price "12" and
     * suffPrice ".50". With no dot, the whole string becomes price and suffPrice is empty.
     */
    private void setPrice(String priceTag) {
        try {
            int index = priceTag.indexOf(".");
            if (index < 0) {
                index = priceTag.length();
            }
            String livePrice = priceTag.substring(0, index);
            price.set(livePrice);
            String suf = priceTag.substring(index, priceTag.length());
            suffPrice.set(suf);
        } catch (Exception e) {
        }
    }

    /**
     * Layout resource bound to each row through the "layout" key.
     */
    @UIField(bindKey = "layout")
    public Integer itemLayout(){
        return R.layout.goods_pop_item;
    }

    /**
     * Any non-empty offer.bgColor selects the fixed anchor_goodlist_top color; the string's own
     * value is not used.
     */
    @UIField(bindKey = "bgColor")
    public Integer bgColor() {
       if (!TextUtils.isEmpty(offer.bgColor)) {
          return R.color.anchor_goodlist_top;
       }
       return R.color.white;
    }


    private void updateDes(LiveOfferData.Offer offer) {
        String[] offerTags = TagsUtil.parseLiveTags(offer.offerTags);
        if (offerTags != null && offerTags.length > 0) {

        }
        if (!TextUtils.isEmpty(offer.subject)) {
            // Icons go before the subject, each followed by a space; icons not yet loaded are
            // skipped and appear when getTitleTagString's callback reruns this method.
            SpannableStringBuilder spannableString = new SpannableStringBuilder("");
            if (offer.tagIconList != null && offer.tagIconList.size() > 0) {
                for (String imgUrl : offer.tagIconList) {
                    SpannableString imgStr = getTitleTagString(AppUtil.getApplication(), imgUrl);
                    if (imgStr != null) {
                        spannableString.append(imgStr);
                        spannableString.append(" ");
                    }
                }
            }
            spannableString.append(offer.subject);
            des.set(spannableString);
        } else {
            des.set("");
        }


        // Each service tag is padded with one space on both sides, and its TagSpan covers text
        // length plus 2, e.g. "abc" gives a span over 5 characters.
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        if (offer.serviceTagItems != null) {
            for (int i = 0; i < offer.serviceTagItems.size(); i++) {
                SpannableString sp = new SpannableString(" " + offer.serviceTagItems.get(i).text + " ");
                if (TextUtils.isEmpty(offer.serviceTagItems.get(i).color)) {
                    sp.setSpan(new TagSpan(Color.parseColor("#190089FD"), Color.parseColor("#FFFFFF"),
                            10, 14, Color.parseColor("#ff000000"), 0, true), 0,
                            offer.serviceTagItems.get(i).text.length() + 2,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // The tag's color string gets a '#' prefix before parsing, so it must be bare
                    // hex digits such as FF5000.
                    sp.setSpan(new TagSpan(Color.parseColor("#FFFFFF"), Color.parseColor("#" + offer.serviceTagItems.get(i).color),
                            10, 14, Color.parseColor("#" + offer.serviceTagItems.get(i).color), 0, true), 0,
                            offer.serviceTagItems.get(i).text.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spBuilder.append(sp);
                spBuilder.append(" ");
            }
            // tag is set only when serviceTagItems is non-null; otherwise it keeps its earlier
            // value.
            tag.set(spBuilder);
        }
    }


    /**
     * Returns null while TagDrawableHelper has no drawable; once the drawable arrives, the
     * listener rebuilds des through updateDes(offer).
     */
    private SpannableString getTitleTagString(Context context, String url) {
        SpannableString iconSp = null;
        TitleTagBean bean = TagDrawableHelper.getTagDrawable(context, url, new TagDrawableHelper.UIDataListener() {
            @Override
            public void onUIDataArrive() {
                updateDes(offer);
            }
        });
        if (bean != null) {
            // The five-character placeholder "[tag]" is fully covered by the image span from 0 to
            // 5.
            iconSp = new SpannableString("[tag]");
            int height = DisplayUtil.dipToPixel(14f);
            // Keeps the icon's aspect ratio at a 14dp height; e.g. a bean 60 wide and 20 high
            // gives a width three times the pixel height.
            int width = (int) (bean.width / bean.height * height);
            bean.drawable.setBounds(0, 0, width, height);
            ChatImageSpan span = new ChatImageSpan(bean.drawable);
            iconSp.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return iconSp;
    }


}
