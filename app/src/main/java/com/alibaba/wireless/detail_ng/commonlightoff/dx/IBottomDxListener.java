/*
 * Declares the callback fired once the bottom DX card is shown.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.dx;

public interface IBottomDxListener {
    /**
     * bottomDx ready
     */
    void onDxReady();
}
