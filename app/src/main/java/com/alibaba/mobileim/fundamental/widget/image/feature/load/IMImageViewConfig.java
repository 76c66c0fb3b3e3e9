/*
 * Holds the parameters for one image load: the source URL from the constructor, a type constant
 * that defaults to BITMAP, an animation flag, an extra object, and requested and maximum sizes.
 * setImageType and setAnimated return this, so calls can be chained.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMImageViewConfig {
    public static final int GLIDE = 0;//是否Glide支持格式
    public static final int BITMAP = 1;
    public static final int GIF = 2;
    public static final int STATIC = 3;
    public static final int OTHER = 4;
    public static final int SPECAIL = 5;
    /**
     * This negative value lies outside the 0 to 5 range of the type constants above.
     */
    public static final int NO_LOAD_FEATURE = -1;
    //默认配置为BITMAP
    public int imageType = BITMAP;
    public boolean isAnimated = false;
    public Object extra;

    public int mWidth = 0;
    public int mHeight = 0;

    /**
     * The default upper bounds of 620 by 1000 apply unless a caller changes these public fields.
     */
    public int maxWidth = 620;
    public int maxHeight = 1000;

    public String mSourceUrl;

    /**
     * 未知
     */
    public static final int UNKOWN = 0;
    /**
     * 普通图片
     */
    public static final int ContactHead = 1;
    /**
     * 高清图片
     */
    public static final int HighDefinition = 2;
    /**
     * 文件
     */
    public static final int FILE = 4;

    static {
        ReportUtil.addClassCallTime(842231355);
    }

    public IMImageViewConfig(String sourceUrl) {
        this.mSourceUrl = sourceUrl;
    }

    public IMImageViewConfig setImageType(int type) {
        this.imageType = type;
        return this;
    }

    public IMImageViewConfig setAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
        return this;
    }
}
