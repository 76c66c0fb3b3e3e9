/*
 * Lists the selectable filter effects; each constant carries a Chinese display label, passed to
 * its constructor and returned by getName.
 */
package com.duanqu.qupai.bean;

/**
 * <b>功能描述：</b><br/> 滤镜效果<br/>
 */
public enum VideoFilterType {
    Artwork("原图"),
    Sutro("胶片"),
    XPro2("文艺"),
    Portrait("美肤"),
    Earlybird("回忆"),
    OldPhoto("怀旧"),
    InFection("印象"),
    Kelvin("哥特式"),
    Toaster("反转色"),
    Vignette("梦幻"),
    Inkwell("黑白");

    /**
     * 滤镜名称
     */
    private String _Name;

    VideoFilterType(String name) {
        _Name = name;
    }

    public String getName() {
        return _Name;
    }
}
