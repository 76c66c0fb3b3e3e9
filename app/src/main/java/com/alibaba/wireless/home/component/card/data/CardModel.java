/*
 * Holds one dynamic-sale card: header fields (icon, its ratio, subtitle, link text and URL),
 * pass-through expo_data and the card's items. Apart from plain accessors, bindSpm rewrites the
 * items and the link URL from the segments of a dotted spm string. toString lists every field
 * except items.
 */
package com.alibaba.wireless.home.component.card.data;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.datasource.SpmUtil;

import java.util.List;

/**
 * 动态特卖单个卡片
 */
public class CardModel {
    private float iconRatio;
    private String subTitle;
    private String icon;
    private String linkUrl;
    private String linkText;
    //透传信息
    private String expo_data;

    //动态特卖子item
    private List<ItemModel> items;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public List<ItemModel> getItems() {
        return items;
    }

    public void setItems(List<ItemModel> items) {
        this.items = items;
    }

    public float getIconRatio() {
        return iconRatio;
    }

    public void setIconRatio(float iconRatio) {
        this.iconRatio = iconRatio;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getExpo_data() {
        return expo_data;
    }

    public void setExpo_data(String expo_data) {
        this.expo_data = expo_data;
    }

    /**
     * Needs at least four dot-separated segments: "a.b.c.d" splits into four and goes on, while
     * "a.b.c" or "a.b.c." stop here, since split drops trailing empty strings. Each item then
     * updates from the segments. SpmUtil.appendSpmD builds a value from them, with an empty second
     * argument and "header", and appendUriQuery adds that value onto linkUrl.
     */
    public void bindSpm(String spmc) {
        if (TextUtils.isEmpty(spmc)) {
            return;
        }
        // split takes a regex, so the dot is escaped; an unescaped dot would match every
        // character.
        String[] spms = spmc.split("\\.");
        if (spms.length < 4) {
            return;
        }
        if (null != items && items.size() > 0) {
            for (ItemModel item : items) {
                item.updateSpm(spms);
            }
        }
        String newSpmd = SpmUtil.appendSpmD(spms, "", "header");
        // linkUrl is replaced by the result, so what getLinkUrl and CardItemPOJO's header return
        // depends on whether this call has run.
        linkUrl = SpmUtil.appendUriQuery(linkUrl, newSpmd);
    }

    @Override
    public String toString() {
        return "CardModel{" +
                "iconRatio = '" + iconRatio + '\'' +
                ",subTitle = '" + subTitle + '\'' +
                ",icon = '" + icon + '\'' +
                ",linkUrl = '" + linkUrl + '\'' +
                ",linkText = '" + linkText + '\'' +
                ",expo_data = '" + expo_data + '\'' +
                "}";
    }
}
