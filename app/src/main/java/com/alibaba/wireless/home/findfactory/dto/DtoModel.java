/*
 * Plain data holder for one display item: codes, type, text, icon, tracking data, image width and
 * selected or unselected icons.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.home.findfactory.filter.TrackInfo;

import java.util.List;

public class DtoModel {


    public String code;
    public String sourceCode;
    public String type;
    public String icon;
    public String desc;
    public String value;
    public TrackInfo trackInfo;

    public String imgWidth;

    /**
     * Child items of the same type, so items can nest.
     */
    public List<DtoModel> items;

    //selectImg-图标（选中）  unSelectImg-图标（未选中）
    public String selectImg;
    public String unSelectImg;
    public String selectType;

}
