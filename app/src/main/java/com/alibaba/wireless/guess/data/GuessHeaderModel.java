/*
 * Plain data holder for a header component that implements ComponentData; every field is public
 * and assigned directly, with no validation.
 */
package com.alibaba.wireless.guess.data;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * 猜你喜欢的头数据模型
 */

public class GuessHeaderModel implements ComponentData {
    /**
     * Defaults to false unless set.
     */
    public boolean showBorder;
    public String bgColor;

    public String icon;
    public float iconRatio;

    public String subTitle;
    public String subTitleColor;

    public String linkText;
    public String linkUrl;
    public String linkTextColor;

    public String spmd;
}
