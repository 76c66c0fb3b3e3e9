/*
 * Holds one product's detail fields with plain getters and setters and turns the stored price
 * strings into display text. Each sign-prefixed getter returns an empty string when its source
 * string is null or empty, and otherwise prefixes SIGN. The bargained-price getter goes through
 * getFinalPrice, which parses both prices and prefers the bargained one when it is nonzero.
 */
package com.alibaba.mobileim.gingko.model.goods;

import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.base.IBaseType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;

public class GoodsDetailInfo implements IBaseType {

    public static final int GoodsDetailInfoType = 1;
    private String goodsId;     //商品Id
    private String msg;         //错误描述
    private String name;        //名称
    private int online;         //是否在线
    private String otherNeeds;  //其他服务
    private String picUrl;      //商品图片
    private String postFeeAsString;    //邮费
    private String priceAsString;      //原价
    private String pricingAsString;    //议价
    private int category;
    private int salesCount;     //销售量
    private int status;         //状态
    private int leafCategory;
    /**
     * The prefix already ends with a space, so callers add none between it and the amount.
     */
    private static final String SIGN = "￥ ";

    static {
        ReportUtil.addClassCallTime(-1945500242);
        ReportUtil.addClassCallTime(-320526940);
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getOtherNeeds() {
        return otherNeeds;
    }

    public void setOtherNeeds(String otherNeeds) {
        this.otherNeeds = otherNeeds;
    }

    public String getPicUrl() {
        return picUrl;
    }

    //小图的图片地址
    public String getSmallPicUrl() {
        // Appends the suffix directly, so "a.jpg" becomes "a.jpg_90x90.jpg"; picUrl must be
        // non-null, since a StringBuffer cannot be built from null.
        StringBuffer buffer = new StringBuffer(picUrl);
        buffer.append("_90x90.jpg");
        return buffer.toString();
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPostFeeAsString() {
        return postFeeAsString;
    }

    public void setPostFeeAsString(String postFeeAsString) {
        this.postFeeAsString = postFeeAsString;
    }

    public String getPriceAsString() {
        return priceAsString;
    }

    public void setPriceAsString(String priceAsString) {
        this.priceAsString = priceAsString;
    }

    public String getPricingAsString() {
        return pricingAsString;
    }

    public void setPricingAsString(String pricingAsString) {
        this.pricingAsString = pricingAsString;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getPriceWithSignAsString() {
        if (!TextUtils.isEmpty(priceAsString)) {
            // Only this getter also adds a trailing space after the amount.
            return SIGN + priceAsString + " ";
        }
        return "";
    }

    public String getPricingWithSignAsString() {
        if (!TextUtils.isEmpty(pricingAsString)) {
            // The check is on pricingAsString, but the text shown comes from getFinalPrice, so
            // pricing "0" with price "35" displays SIGN followed by "35.00".
            return SIGN + getFinalPrice();
        }
        return "";
    }

    public String getPostFeeWithSignAsString() {
        if (!TextUtils.isEmpty(postFeeAsString)) {
            return SIGN + postFeeAsString;
        }
        return "";
    }
    /**
     * Price "100" with pricing "88.5" gives "88.50"; an empty, zero or non-numeric pricing leaves
     * "100.00"; if neither string parses the result is "0.00".
     */
    public String getFinalPrice() {
        double finalPrice = 0.00;
        try {
            // Price is parsed first; a price that fails to parse leaves 0.00 as the fallback.
            finalPrice = Double.parseDouble(getPriceAsString());
        } catch (Exception e) {

        }
        try {
            // parseDouble throws on null as well as on bad text, and both end in the empty catch,
            // which keeps the value from the first step.
            double pricing = Double.parseDouble(getPricingAsString());
            finalPrice = pricing != 0.00 ? pricing : finalPrice;
        } catch (Exception e) {

        }
        // The no-argument DecimalFormat uses the default locale's symbols, so the decimal
        // separator follows the device; the pattern forces exactly two fraction digits.
        DecimalFormat df = new DecimalFormat();
        String style = "0.00";//小数点保留2位
        df.applyPattern(style);
        return df.format(finalPrice);
    }

    public int getLeafCategory() {
        return leafCategory;
    }

    public void setLeafCategory(int leafCategory) {
        this.leafCategory = leafCategory;
    }

    @Override
    public int getType() {
        // Reports the constant 1 whatever the field values are.
        return GoodsDetailInfoType;
    }
}
