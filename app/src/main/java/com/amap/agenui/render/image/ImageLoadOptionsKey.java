package com.amap.agenui.render.image;

/**
 * 图片加载 options map 中通用字段 key。
 */
public final class ImageLoadOptionsKey {

    /**
     * Private constructor: this class only holds key constants and is never instantiated.
     */
    private ImageLoadOptionsKey() {
    }

    /** 目标宽度 */
    public static final String WIDTH = "width";
    /** 目标高度 */
    public static final String HEIGHT = "height";
    /** 当前 surface ID */
    public static final String SURFACE_ID = "surfaceId";
    /** 当前 component ID */
    public static final String COMPONENT_ID = "componentId";
}
