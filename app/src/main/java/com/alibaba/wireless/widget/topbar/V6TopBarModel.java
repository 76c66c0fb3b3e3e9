/*
 * Holds the display state of a top bar: title texts, background colors or images, theme, follow
 * and badge flags, pop-tip content and a gradient progress value. All of these are read and
 * written through plain accessors. The two button lists are raw Lists of maps keyed by iconUrl and
 * clickListener, and the more list also uses btnName. init fills both lists with default entries.
 * getMoreBtnPosition ties the lists together by shifting an index past the current number of bar
 * buttons. No values are validated when they are stored.
 */
package com.alibaba.wireless.widget.topbar;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V6TopBarModel {

    //TopBar右侧更多组件集合
    private List moreBtnList;

    /**
     * TopBar右侧按钮集合（更多组件是第一个元素）
     */
    private List barBtnList;

    /**
     * 标准状态时，第二行的文案
     */
    private String subTitle;

    /**
     * 标准状态时，第二行的背景色，color或者图片地址
     */
    private String subTitleBackground;

    /**
     * 渐变状态时第一行的图片
     */
    private String titleImageUrl;

    /**
     * 固定位置显示的titile
     */
    private String title;

    private String titleBackgroud;

    /**
     * Topbar背景色
     */
    private String topBarBackground;

    /**
     * 背景图
     */
    private String topBarBackgroundPic;

    /**
     * TopBar主题色
     */
    private String topBarTheme;

    /**
     * 更多组件是否显示关注
     */
    private boolean isShowFollow;

    /**
     * 商家是否已经关注
     */
    private boolean isFollow;

    /**
     * 渐变进度
     */
    private float gradientProgress;

    /**
     * 更多弹窗组件是否显示红点
     */
    private boolean isShowBadge;

    /**
     * 更多弹窗组件，展示的点击按钮
     */
    private String badgeImage;

    /**
     * 弹窗提示实验组件，是否展示
     */
    private boolean isShowPopTips;

    /**
     * 弹窗提示实验组件，提示文案
     */
    private String popTipsText;

    /**
     * 弹窗提示实验组件，提示小图标
     */
    private String popTipsIcon;

    public void init(){
        // Each call builds new lists, replacing whatever setMoreBtnList or setBarBtnList stored
        // before.
        moreBtnList = new ArrayList();
        // Entries mix HashMap and fastjson JSONObject, and both implement Map. Readers therefore
        // have to look up keys through the Map interface instead of relying on one concrete type.
        Map more = new HashMap();
        more.put("btnName","\u66f4\u591a");
        // In this list iconUrl is an empty String, while the bar list below stores an int drawable
        // resource id under the same key. A reader of iconUrl must handle both types.
        more.put("iconUrl","");
        more.put("clickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        JSONObject search = new JSONObject();
        search.put("btnName","\u641c\u7d22");
        search.put("iconUrl","");
        search.put("clickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Insertion order fixes the indexes, 0 for the first entry and 1 for the second, and these
        // are the indexes getMoreBtnPosition shifts.
        moreBtnList.add(more);
        moreBtnList.add(search);

        barBtnList = new ArrayList();
        Map barMore = new HashMap();
        // iconUrl here is the int resource id R.drawable.icon_more, boxed as an Integer when it is
        // put in the map.
        barMore.put("iconUrl", R.drawable.icon_more);
        barMore.put("clickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        JSONObject barBack = new JSONObject();
        barBack.put("iconUrl",R.drawable.icon_return);
        barBack.put("clickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The more entry goes in first, matching the field note that the more component is the
        // first element, and the back entry follows at index 1.
        barBtnList.add(barMore);
        barBtnList.add(barBack);
    }


    public boolean isShowFollow() {
        return isShowFollow;
    }

    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public float getGradientProgress() {
        return gradientProgress;
    }

    /**
     * Stored as given, with no clamping to any range.
     */
    public void setGradientProgress(float gradientProgress) {
        this.gradientProgress = gradientProgress;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleBackground() {
        return subTitleBackground;
    }

    public void setSubTitleBackground(String subTitleBackground) {
        this.subTitleBackground = subTitleBackground;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleBackgroud() {
        return titleBackgroud;
    }

    public void setTitleBackgroud(String titleBackgroud) {
        this.titleBackgroud = titleBackgroud;
    }

    public String getTopBarBackground() {
        return topBarBackground;
    }

    public void setTopBarBackground(String topBarBackground) {
        this.topBarBackground = topBarBackground;
    }

    /**
     * Replacing this list changes the offset that getMoreBtnPosition adds. A null list makes that
     * method return its argument unchanged.
     */
    public void setBarBtnList(List barBtnList) {
        this.barBtnList = barBtnList;
    }

    public void setMoreBtnList(List moreBtnList) {
        this.moreBtnList = moreBtnList;
    }

    /**
     * Returns the field itself, not a copy, so a caller's edits change this model's list.
     */
    public List getMoreBtnList() {
        return moreBtnList;
    }

    public List getBarBtnList() {
        return barBtnList;
    }

    /**
     * Adds the current bar button count to position. Example: after init the bar list has 2
     * entries, so position 1 becomes 3, while with a null bar list 1 stays 1. No range check is
     * made against either list.
     */
    public int getMoreBtnPosition(int position){
        if (barBtnList == null){
            return position;
        }
        return position + barBtnList.size();
    }

    public String getTopBarBackgroundPic() {
        return topBarBackgroundPic;
    }

    public void setTopBarBackgroundPic(String topBarBackgroundPic) {
        this.topBarBackgroundPic = topBarBackgroundPic;
    }

    public String getTopBarTheme() {
        return topBarTheme;
    }

    public void setTopBarTheme(String topBarTheme) {
        this.topBarTheme = topBarTheme;
    }

    public boolean isShowBadge() {
        return isShowBadge;
    }

    public void setShowBadge(boolean showBadge) {
        isShowBadge = showBadge;
    }

    public String getBadgeImage() {
        return badgeImage;
    }

    public void setBadgeImage(String badgeImage) {
        this.badgeImage = badgeImage;
    }

    public boolean isShowPopTips() {
        return isShowPopTips;
    }

    public void setShowPopTips(boolean showPopTips) {
        isShowPopTips = showPopTips;
    }

    public String getPopTipsText() {
        return popTipsText;
    }

    public void setPopTipsText(String popTipsText) {
        this.popTipsText = popTipsText;
    }

    public String getPopTipsIcon() {
        return popTipsIcon;
    }

    public void setPopTipsIcon(String popTipsIcon) {
        this.popTipsIcon = popTipsIcon;
    }
}
