/*
 * Holds two global, mutable static switches for image loading, both set to true when the class is
 * initialized; any code can reassign them at runtime.
 */
package com.alibaba.mobileim.fundamental.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageSwitcher {

    /**
     * 动画图像开关。如果开关打开，且GIF加载错误，则尝试使用WxAsyncImageView加载GIF
     */
    public static boolean useWxGifView;
    /**
     * false: 在ListView中快速滑动的过程中不会加载图片，并且不会缓存到内存中，在滑动结束后会重新绘制ListSelectorView
     * 会重新触发BaseAdapter.getVew<BR>
     * true: 在ListView中快速滑动的过程中也会加载图片，这样用户滑动屏幕后就能够马上看到比较清晰的图片，但是会显著降低滑动的流畅度
     */
    public static boolean useWxHeadImageLoader;

    static {
        ReportUtil.addClassCallTime(634505443);
        useWxGifView = true;
        useWxHeadImageLoader = true;
    }
}
