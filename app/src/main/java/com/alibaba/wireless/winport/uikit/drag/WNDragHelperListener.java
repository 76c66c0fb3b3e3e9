package com.alibaba.wireless.winport.uikit.drag;

/**
 * 拖拽回调
 *
 */

public interface WNDragHelperListener {

    /**
     *
     * @param offset             从上往下滑动距离,像素值
     * @param offsetRatio        偏移比例，最大为1
     */
    void onViewPositionChanged(int offset, float offsetRatio);
    /**
     * 显示视频
     */
    void showWnSignVideo();
    /**
     * 把悟能签用户产品图片显示出来，也做还原操作
     */
    void resetWnSignImage(boolean fromOnResume);
}
