/*
 * One live-broadcast entry whose getters turn raw fields into display values for bound views: the
 * cover image, the status tag colour and text, the overlay visibility, and titles with fallback
 * text.
 */
package com.alibaba.wireless.v5.pick.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZhiBoModel implements IMTOPDataObject {
    //图片
    public String coverImg;
    //标题
    public String title;
    //状态 1预告  2直播中 3回放
    public int status;
    //主播
    public String personName;

    public String url;

    public String id;

    @UIField(bindKey = "zbimage")
    public Object getCoverImg() {
        // Returns an Object so the binding gets either the image URL string or, when that is
        // empty, the default logo's resource id as an Integer.
        return TextUtils.isEmpty(coverImg) ? Integer.valueOf(R.drawable.detail_shop_offers_default_logo) : coverImg ;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    @UIField(bindKey = "centerImage")
    public int getCenterImage(){
        // The centre overlay is VISIBLE for status 2 and 3, and GONE for 1 or any other value.
        return  (getStatus() == 2 || getStatus() == 3) ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "pickzbtag")
    public GradientDrawable getPickzbtag(){
        // A new drawable is made on each call; a status outside 1 to 3 leaves its colour unset.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // GradientDrawable takes the radius in pixels.
        gd.setCornerRadius(25);
        if(getStatus() == 1) {
            gd.setColor(Color.parseColor("#00a0e8"));
        }
        if(getStatus() == 2) {
            gd.setColor(Color.parseColor("#f21200"));
        }
        if(getStatus() == 3) {
            gd.setColor(Color.parseColor("#ff6a00"));
        }
        return gd;
    }

    @UIField(bindKey = "tagText")
    public String getTagText(){
        // Status 1, 2 and 3 map to the three tag labels; any other value gives an empty string.
        return (getStatus() == 1) ?   "预告":
                (getStatus() == 2) ?   "直播":
                        (getStatus() == 3) ? "回放": "";
    }

    @UIField(bindKey = "secTitle")
    public String getPersonName() {
        // The label and the name are joined with two spaces; an empty name falls back to a fixed
        // anchor name.
        return TextUtils.isEmpty(personName) ? "主播 " + " " + "1688主播" : "主播 " + " " + personName;
    }

    public int getStatus() {
        return status;
    }

    @UIField(bindKey = "firstTitle")
    public String getTitle(){
        return TextUtils.isEmpty(title) ? "万千商品，直播精彩" : title;
    }
}
