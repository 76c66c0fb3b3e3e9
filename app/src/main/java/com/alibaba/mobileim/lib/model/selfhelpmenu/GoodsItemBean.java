/*
 * Holds one product's display data (id, title, link, main and icon image URLs, original and
 * current price as strings, recommendation text and a collected flag) as a serializable value
 * object. It is filled through the eight-argument constructor or the setters. The collected flag
 * is changed only by setCollected. Equality and hashing look at just four fields: id, main image
 * URL, current price and recommendation text. So two beans that differ only in title, link, icon,
 * original price or collected state compare equal.
 */
package com.alibaba.mobileim.lib.model.selfhelpmenu;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 *             货品信息
 */
public class GoodsItemBean implements Serializable {
    /**
     * Fields are package-private, so code in this package can read or write them without the
     * accessors; prices stay as text and are never parsed as numbers here.
     */
    String originPrice;
    String mainImageUrl;
    String nowPrice;
    String iconImageUrl;
    String recommendInfo;
    long goodsItemId;
    String goodsItemUrl;
    String goodsItemTitle;
    boolean isCollected;

    static {
        ReportUtil.addClassCallTime(1490131438);
        ReportUtil.addClassCallTime(1028243835);
    }

    public GoodsItemBean() {
    }

    /**
     * Leaves isCollected at its default false; only setCollected changes it.
     */
    public GoodsItemBean(long goodsItemId, String title, String url,
                         String mainImageUrl, String iconImageUrl, String recommendInfo,
                         String originPrice, String nowPrice) {
        this.goodsItemId = goodsItemId;
        this.goodsItemTitle = title;
        this.goodsItemUrl = url;
        this.mainImageUrl = mainImageUrl;
        this.iconImageUrl = iconImageUrl;
        this.recommendInfo = recommendInfo;
        this.originPrice = originPrice;
        this.nowPrice = nowPrice;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(String recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPirce) {
        this.nowPrice = nowPirce;
    }

    public long getGoodsItemId() {
        return goodsItemId;
    }

    public void setGoodsItemId(long goodsItemId) {
        this.goodsItemId = goodsItemId;
    }

    public String getGoodsItemTitle() {
        return goodsItemTitle;
    }

    public void setGoodsItemTitle(String title) {
        this.goodsItemTitle = title;
    }

    public String getGoodsItemUrl() {
        return goodsItemUrl;
    }

    public void setGoodsItemUrl(String url) {
        this.goodsItemUrl = url;
    }

    /**
     * A bean counts as empty when its link is null or zero-length, even if title, images and
     * prices are set.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(this.goodsItemUrl);
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR of its high and low halves; for example id
        // 0x100000001 gives 1 ^ 0x100000001, whose low 32 bits are 0.
        result = prime * result + (int) (goodsItemId ^ (goodsItemId >>> 32));
        // Null fields add 0, which matches equals, where TextUtils.equals treats two nulls as
        // equal.
        result = prime * result + ((mainImageUrl == null) ? 0 : mainImageUrl.hashCode());
        result = prime * result + ((nowPrice == null) ? 0 : nowPrice.hashCode());
        result = prime * result
                + ((recommendInfo == null) ? 0 : recommendInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // instanceof also accepts subclasses, and it comes before the identity check, so the cast
        // below cannot fail.
        if (!(o instanceof GoodsItemBean)) return false;
        if (o == this) return true;
        GoodsItemBean goodsItemBean = (GoodsItemBean) o;
        // Compares exactly the four fields hashed above, so equal beans always get equal hash
        // codes.
        return goodsItemBean.goodsItemId == this.goodsItemId &&
                TextUtils.equals(goodsItemBean.mainImageUrl, this.mainImageUrl) &&
                TextUtils.equals(goodsItemBean.nowPrice, this.nowPrice) &&
                TextUtils.equals(goodsItemBean.recommendInfo, this.recommendInfo);
    }

}
