/*
 * Models a shop invitation card: the viewer's company, grade or relationship, logo and detail
 * link, plus a nested bean describing the offered benefits. Display getters also set flags, so
 * each OBField visibility flag changes only when its getter is called. Calling
 * getInvitationContent is what sets gradeType. The nested bean is a non-static inner class, so
 * creating one needs an enclosing instance.
 */
package com.alibaba.wireless.workbench.component.invitation;

import android.text.TextUtils;

import java.math.BigDecimal;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;

public class WorkbenchInvitationContextPOJO {
    @UIField
    public String companyName;

    public String grade;

    @UIField
    public String gradeName;
    /**
     * true vip false 专员
     */
    public OBField<Boolean> gradeType = new OBField<>();

    public String relationName;

    @UIField
    public String logoUrl;

    @UIField
    public String detailUrl;

    @POJOField
    public ActivityRightDetailBean activityRightDetail;

    /**
     * gradeName takes priority over relationName. When both are empty the text is "" and gradeType
     * keeps whatever value it already held.
     */
    @UIField
    public String getInvitationContent() {
        String invitationText = "";
        if (!TextUtils.isEmpty(gradeName)) {
            gradeType.set(true);
            invitationText = "您是该店铺的";
        } else if (!TextUtils.isEmpty(relationName)) {
            gradeType.set(false);
            invitationText = relationName;
        }
        return invitationText;
    }


    public class ActivityRightDetailBean {
        public String discount;
        @UIField
        public String gradeName;
        public String sampleOfferTitle;
        public OBField<String> sampleOfferUnit = new OBField<>();
        public long sampleOfferPrice;// 单位分
        @UIField
        public String sampleOfferImage;
        public String sampleOfferUrl;
        public String couponId;
        public int couponType;
        public String couponStartFee;// 优惠券起始价
        public long couponDiscountFee;//优惠券抵消
        /**
         * vip类型
         */
        public OBField<Boolean> invitationVipType = new OBField<>();
        /**
         * 优惠卷
         */
        public OBField<Boolean> invitationCouponsType = new OBField<>();
        /**
         * 试样
         */
        public OBField<Boolean> invitationSampleType = new OBField<>();
        /**
         * 邮费
         */
        public OBField<Boolean> invitationMailType = new OBField<>();

        @UIField
        public String getDiscount(){
            invitationVipType.set(!TextUtils.isEmpty(discount));
            return  discount;
        }

        /**
         * With couponType 8 this flag stays false even for a positive fee, so it is never true at
         * the same time as invitationMailType.
         */
        @UIField
        public String getCouponDiscountFee() {
            invitationCouponsType.set(couponType != 8 && couponDiscountFee > 0);
            return String.valueOf(couponDiscountFee);
        }

        @UIField
        public String getMailPrice() {
            invitationMailType.set(couponType == 8);
            // A null couponStartFee is joined into the text as null.
            return String.valueOf( "满" + couponStartFee + "元使用" );
        }

        /**
         * Values are in cents: 1250 gives "12.5" with the 元钱 unit, 100 gives "1", and 45 gives
         * "45" with the 分钱 unit. The price is returned from finally, so if an exception is thrown
         * the method still returns "".
         */
        @UIField
        public String getSampleOfferPrice() {
            invitationSampleType.set(sampleOfferPrice > 0);
            String price = "";
            try {
                if (sampleOfferPrice >= 100) {
                    price = BigDecimal.valueOf(sampleOfferPrice, 2).stripTrailingZeros().toPlainString();
                    sampleOfferUnit.set("元钱");
                } else {
                    price = String.valueOf(sampleOfferPrice % 100);
                    sampleOfferUnit.set("分钱");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                return price;
            }
        }
    }


}
