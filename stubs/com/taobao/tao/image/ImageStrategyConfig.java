// Stand-in for the Phenix image-loading SDK class ImageStrategyConfig: only what the app calls.
package com.taobao.tao.image;

public class ImageStrategyConfig {
    public Object c;
    public ImageStrategyConfig(Object arg0) { }
    public ImageStrategyConfig() { }
    public Object d;
    public static Object a(String arg0) { return null; }
    public static com.taobao.tao.image.ImageStrategyConfig.Builder newBuilderWithName(Object arg0) { return null; }
    public static com.taobao.tao.image.ImageStrategyConfig.Builder newBuilderWithName(Object arg0, Object arg1) { return null; }
    public static class Builder {
    }
    public enum SizeLimitType { WIDTH_LIMIT, HEIGHT_LIMIT, ALL_LIMIT }
}
