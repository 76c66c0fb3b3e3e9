package com.alibaba.mobileim.fundamental.widget.image.load;

/**
 * An image loader that the app hands to YWImageLoadHelper (YWImageLoadHelper.mCustomImageLoader or
 * its constructor).
 */
public interface IYWImageLoader<T> extends IImageLoader<T> {
}
