package com.alipay.antgraphic.host;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 将像素数组转换为输出图片格式
 */
public abstract class BaseImageEncoder {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * The native encoder is bound to this object at field-initialization time, before the subclass
     * constructor runs.
     */
    protected long nativeHandle = nCreateEncoder(this);


    /**
     * 转换为图片base64格式
     *
     * @param imagebuffer 原始图片像素值
     * @param width       宽
     * @param height      高
     * @param format      输出格式
     * @param quality     质量
     * @return 返回base64格式字符串
     */
    public String pixelsToBase64FromNative(byte[] imagebuffer, int width, int height, String format, float quality) {
        // Called from native code when pixels must be encoded. The result string is passed back
        // unchanged.
        return imagePixelsToBase64(imagebuffer, width, height, format, quality);
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * 转换为图片base64格式
     *
     * @param imagebuffer 原始图片像素值
     * @param width       宽
     * @param height      高
     * @param format      输出格式
     * @param quality     质量
     * @return 返回base64格式字符串
     */
    public abstract String imagePixelsToBase64(byte[] imagebuffer, int width, int height, String format, float quality);

    private static native long nCreateEncoder(Object objectInstance);

}
