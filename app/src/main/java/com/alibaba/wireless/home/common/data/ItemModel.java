/*
 * Holds one display entry (titles, colours, images, link, tags, spm values) together with a list
 * of SubItem children and a list of ItemTag labels. Getters that take an index reach into those
 * lists, and getters without an index read slot 0. Missing lists, slots or elements give ""
 * instead of throwing, through validateTag, validateItem and validateItemTag. updateSpm derives
 * one spm value, appends it to this model's link and pushes it into every sub-item.
 */
package com.alibaba.wireless.home.common.data;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.datasource.SpmUtil;

import java.util.List;

public class ItemModel {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
    /**
     * Colours, URLs and texts are kept as raw strings, and nothing in this class parses or checks
     * them.
     */
    private String subTitleColor;
    private String mainTitleColor;
    private String icon;
    private String mainTitleHoverColor;
    private String linkText;
    private String expo_data;
    private List<ItemTag> tags;
    private String bgColor;
    private String subTitle;
    private String mainTitle;
    private String linkUrl;
    private String imageUrl;
    private String bgImageUrl;
    private String subTitleHoverColor;
    private String linkTextColor;
    /**
     * Read by position through the getItem* accessors. A null list is treated as empty by each of
     * them, by getSubItem and by updateSpm.
     */
    private List<SubItem> items;
    /**
     * spmc and spmd are inputs to updateSpm. That method builds a local value from them and never
     * overwrites either field.
     */
    private String spmc;
    private String spmd;
    private float iconRatio;

    /**
     * Checks both bounds and returns null, not "", when the position is out of range or the list
     * is missing.
     */
    public SubItem getSubItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }
    public float getIconRatio() {
        return iconRatio;
    }

    public void setIconRatio(float iconRatio) {
        this.iconRatio = iconRatio;
    }


    public String getSubTitleColor() {
        return subTitleColor;
    }
    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getSpmd() {
        return spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }

    public String getMainTitleColor() {
        return mainTitleColor;
    }

    public void setMainTitleColor(String mainTitleColor) {
        this.mainTitleColor = mainTitleColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMainTitleHoverColor() {
        return mainTitleHoverColor;
    }

    public void setMainTitleHoverColor(String mainTitleHoverColor) {
        this.mainTitleHoverColor = mainTitleHoverColor;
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

    public List<ItemTag> getTags() {
        return tags;
    }

    public void setTags(List<ItemTag> tags) {
        this.tags = tags;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getSubTitleHoverColor() {
        return subTitleHoverColor;
    }

    public void setSubTitleHoverColor(String subTitleHoverColor) {
        this.subTitleHoverColor = subTitleHoverColor;
    }

    public String getLinkTextColor() {
        return linkTextColor;
    }

    public void setLinkTextColor(String linkTextColor) {
        this.linkTextColor = linkTextColor;
    }

    public List<SubItem> getItems() {
        return items;
    }

    public void setItems(List<SubItem> items) {
        this.items = items;
    }

    /**
     * The no-argument tag getters all read the first tag. Each one returns "" when tags is null,
     * too short, or holds null at that slot.
     */
    public String getTagBgColor() {
        return getTagBgColor(0);
    }
    public String getTagBgColor(int position) {
        if (!validateTag(position)) {
            return "";
        }
        return tags.get(position).getBgColor();
    }
    public String getTagBgImageUrl() {
        return getTagBgImageUrl(0);
    }
    public String getTagBgImageUrl(int position) {
        if (!validateTag(position)) {
            return "";
        }
        return tags.get(position).getBgImageUrl();
    }
    public String getTagText() {
        return getTagText(0);
    }
    public String getTagText(int position) {
        if (!validateTag(position)) {
            return "";
        }
        return tags.get(position).getText();
    }

    public String getTagTextColor() {
        return getTagTextColor(0);
    }
    public String getTagTextColor(int position) {
        if (!validateTag(position)) {
            return "";
        }
        return tags.get(position).getTextColor();
    }
    /**
     * Only the upper bound is tested, so callers must pass a non-negative position. For example,
     * with 2 tags, position 2 returns false and position 1 passes only if that element is
     * non-null.
     */
    private boolean validateTag(int position) {
        if (tags == null) {
            return false;
        }

        if (tags.size() <= position) {
            return false;
        }
        return tags.get(position) != null;
    }

    public String getItemImageUrl() {
        return getItemImageUrl(0);
    }

    /**
     * @param position 一组里面的Item顺序
     * @return 图片URL
     */
    public String getItemImageUrl(int position) {
        if (!validateItem(position)) {
            return "";
        }
        return items.get(position).getImageUrl();
    }

    /**
     * 做了去重处理
     */
    public String getItemLinkUrl() {
        return getItemLinkUrl(0);
    }
    /**
     * Suppresses a sub-item link that repeats the model's own link. For example, if linkUrl and
     * the sub-item link are both "a", this returns "". If linkUrl is empty, the sub-item's link is
     * returned unchanged.
     */
    public String getItemLinkUrl(int position) {
        if (!validateItem(position)) {
            return "";
        }
        SubItem subItem = items.get(position);

        // 去重处理
        if (!TextUtils.isEmpty(linkUrl) && linkUrl.equals(subItem.getLinkUrl())) {
            return "";
        }

        return subItem.getLinkUrl();
    }

    public String getItemBgColor() {
        return getItemBgColor(0);
    }

    public String getItemBgColor(int position) {
        if (!validateItem(position)) {
            return "";
        }
        return items.get(position).getBgColor();
    }
    public String getItemBgImageUrl() {
        return getItemBgImageUrl(0);
    }
    public String getItemBgImageUrl(int position) {
        if (!validateItem(position)) {
            return "";
        }
        return items.get(position).getBgImageUrl();
    }

    public String getItemText() {
        return getItemText(0);
    }

    public String getItemText(int position) {
        if (!validateItem(position)) {
            return "";
        }
        return items.get(position).getText();
    }
    public String getItemTextColor() {
        return getItemTextColor(0);
    }

    public String getItemTextColor(int position) {
        if (!validateItem(position)) {
            return "";
        }
        return items.get(position).getTextColor();
    }

    /**
     * Same checks as validateTag, applied to items: the list must exist, position must be below
     * its size, and the element must be non-null. Negative positions are not screened here either.
     */
    private boolean validateItem(int position) {
        if (items == null) {
            return false;
        }

        if (items.size() <= position) {
            return false;
        }
        SubItem subItem = items.get(position);
        if (subItem == null) {
            return false;
        }
        return true;
    }

    /**
     * 下面的方法：假定子Item的标签是Tag列表。
     */
    public String getItemTagBgColor() {
        return getItemTagBgColor(0, 0);
    }
    /**
     * Reads tag index of sub-item position. For example, getItemTagText(1, 0) gives the first tag
     * text of the second sub-item, or "" when any step in that chain is missing.
     */
    public String getItemTagBgColor(int position, int index) {
        if (!validateItemTag(position, index)) {
            return "";
        }
        return items.get(position).getTags().get(index).getBgColor();
    }
    public String getItemTagBgImageUrl() {
        return getItemTagBgImageUrl(0, 0);
    }
    public String getItemTagBgImageUrl(int position, int index) {
        if (!validateItemTag(position, index)) {
            return "";
        }
        return items.get(position).getTags().get(index).getBgImageUrl();
    }
    public String getItemTagText() {
        return getItemTagText(0, 0);
    }
    public String getItemTagText(int position, int index) {
        if (!validateItemTag(position, index)) {
            return "";
        }
        return items.get(position).getTags().get(index).getText();
    }
    public String getItemTagTextColor() {
        return getItemTagTextColor(0, 0);
    }
    public String getItemTagTextColor(int position, int index) {
        if (!validateItemTag(position, index)) {
            return "";
        }
        return items.get(position).getTags().get(index).getTextColor();
    }

    /**
     * Walks the whole chain before any get: items list, position bound, sub-item, its tag list,
     * index bound, then the tag element. A null at any level or an index at or past a size returns
     * false.
     */
    private boolean validateItemTag(int position, int index) {
        if (items == null) {
            return false;
        }

        if (items.size() <= position) {
            return false;
        }
        SubItem subItem = items.get(position);
        if (subItem == null || subItem.getTags() == null) {
            return false;
        }
        if (subItem.getTags().size() <= index) {
            return false;
        }
        Object tag = subItem.getTags().get(index);
        if (tag == null) {
            return false;
        }
        return true;
    }

    /**
     * A failure anywhere is caught and printed. If it happens inside the loop, linkUrl and the
     * earlier sub-items keep the new value while the later ones do not.
     */
    public void updateSpm(String[] viewSpm) {
        try {
            // The computed value is local and shadows the spmd field. The same string is appended
            // to linkUrl and passed unchanged to every sub-item.
            String spmd = SpmUtil.appendSpmD(viewSpm, spmc, this.spmd);
            linkUrl = SpmUtil.appendUriQuery(linkUrl, spmd);
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).updateSpm(spmd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getItemIcon() {
        return getItemIcon(0);
    }
    public String getItemIcon(int position) {
        if (!validateItem(position)) {
            return "";
        }
        return items.get(position).getIcon();
    }

    @Override
    public String toString() {
        // The output leaves out imageUrl, spmc and iconRatio, and nested lists appear through
        // their own toString.
        return new StringBuilder("HomeHoleModel{")
                .append("subTitleColor = '").append(subTitleColor)
                .append("',spmd = '").append(spmd)
                .append("',mainTitleColor = '").append(mainTitleColor)
                .append("',icon = '").append(icon)
                .append("',mainTitleHoverColor = '").append(mainTitleHoverColor)
                .append("',linkText = '").append(linkText)
                .append("',expo_data = '").append(expo_data)
                .append("',tags = '").append(tags)
                .append("',bgColor = '").append(bgColor)
                .append("',subTitle = '").append(subTitle)
                .append("',mainTitle = '").append(mainTitle)
                .append("',linkUrl = '").append(linkUrl)
                .append("',bgImageUrl = '").append(bgImageUrl)
                .append("',subTitleHoverColor = '").append(subTitleHoverColor)
                .append("',linkTextColor = '").append(linkTextColor)
                .append("',items = '").append(items)
                .append("'}")
                .toString();
    }
}
