/*
 * Lists two display modes as plain constants, with no data or behaviour attached.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

enum class RotateType {

    /**
     * 支持360度旋转
     */
    AUTO_ROTATE,

    /**
     * 无360度旋转, 只有图片滚动播放
     */
    NON_ROTATE

}
