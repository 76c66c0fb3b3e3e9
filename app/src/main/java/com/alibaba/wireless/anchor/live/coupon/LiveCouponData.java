/*
 * Holds the response data for the seller coupon query: a Model with a result and a list of
 * Coupons. Each coupon also provides display values for its list item through UIField methods.
 * These methods work out the background, the item layout, a resized coupon name, tag visibility,
 * trimmed validity text, and the sent label and mask from the raw string fields. The same
 * sellerSendStatus "1" test drives the sent label, the mask and the popups' refusal to send again.
 */
package com.alibaba.wireless.anchor.live.coupon;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveCouponData implements IMTOPDataObject {
    public Model model;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public static class Model implements IMTOPDataObject {
        public AliLiveDetailData.ResultModel resultModel;
        public List<Coupons> couponList;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

    /**
     * One coupon row. The response fills its public fields, and the methods below are bound to the
     * item layout by their bindKey.
     */
    public static class Coupons implements IMTOPDataObject {
        public String couponId;
        public String couponName;
        public String validTime;
        @UIField
        public String couponDesc;
        public String sellerSendStatus;
        @UIField
        public String couponType;

        public List<String> tagTextList;
        public String type;
        public int actionType;
        public String index;
        public String condition;
        public String userId;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }

        /**
         * 优惠券背景
         */
        @UIField(bindKey = "bkg")
        public Integer bkg() {
            // Type "0" and type "1" each have their own background; "8", null and any other value
            // use the default one.
            if ("0".equals(type)) {
                return R.drawable.live_anchor_coupons_shop_bg;
            } else if ("1".equals(type)) {
                return R.drawable.live_anchor_coupons_offer_bg;
            } else if ("8".equals(type)) {
                return R.drawable.live_anchor_coupons_default_bg;
            } else {
                return R.drawable.live_anchor_coupons_default_bg;
            }
        }

        @UIField(bindKey = "layout")
        public Integer itemLayout() {
            return R.layout.live_anchor_pop_coupon_item;
        }

        @UIField(bindKey = "couponName")
        public CharSequence couponName() {
            // After a leading currency sign, the rest of the name is enlarged while the sign keeps
            // normal size. "￥5" and "￥50" (length 2 or 3) get 2.7x; "￥100" (length 4) gets 1.5x.
            if (!TextUtils.isEmpty(couponName) && couponName.startsWith("￥")) {
                SpannableString ss1 = new SpannableString(couponName);
                RelativeSizeSpan ss = null;
                if (couponName.length() == 2 || couponName.length() == 3) {
                    ss = new RelativeSizeSpan(2.7f);
                } else {
                    ss = new RelativeSizeSpan(1.5f);
                }
                ss1.setSpan(ss, 1, couponName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                return ss1;
            } else {
                // Names without the sign are enlarged 2x over their whole length; a null name is
                // shown as empty text.
                SpannableString ss1 = new SpannableString(couponName == null ? "" : couponName);
                RelativeSizeSpan ss = new RelativeSizeSpan(2.0f);
                ss1.setSpan(ss, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                return ss1;
            }
        }

        @UIField(bindKey = "couponTag")
        public int couponTagVisible() {
            // Only the first tag is checked; the badge shows only when that tag is exactly the
            // live-exclusive text, and null or empty lists hide it.
            if (tagTextList != null && tagTextList.size() > 0) {
                if ("直播专享".equals(tagTextList.get(0))) {
                    return View.VISIBLE;
                } else {
                    return View.GONE;
                }

            } else {
                return View.GONE;
            }
        }

        @UIField(bindKey = "validTime")
        public CharSequence validTime() {
            if (!TextUtils.isEmpty(validTime)) {
                // Removes the validity-period label wherever it occurs and keeps the rest; null or
                // empty input gives empty text.
                return validTime.replace("有效期", "");

            }

            return "";
        }

        @UIField(bindKey = "sellerSendStatus")
        public CharSequence sellerSendStatus() {
            // Status "1" means already sent, and the button reads sent; any other value, null
            // included, reads send now.
            if (!TextUtils.isEmpty(sellerSendStatus)&& "1".equals(sellerSendStatus)){
                return "已发送";
            } else {
                return "立即发送";
            }
        }

        @UIField(bindKey = "couponMask")
        public int couponMaskVisible() {
            // The mask covers sent coupons under the same "1" test as the label.
            if (!TextUtils.isEmpty(sellerSendStatus)&& "1".equals(sellerSendStatus)){
                return View.VISIBLE;
            } else {
                return View.GONE;
            }
        }
    }

}
