/*
 * Callback contract that passes the selected page's integer position to an implementor.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.delegate;

public interface IPageChange {
    void onPageSelected(int position);
}
