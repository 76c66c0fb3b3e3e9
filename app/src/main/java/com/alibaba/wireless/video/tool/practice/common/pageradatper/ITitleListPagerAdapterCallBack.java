/*
 * Lets the pager adapter ask which page index is currently selected.
 */
package com.alibaba.wireless.video.tool.practice.common.pageradatper;

public interface ITitleListPagerAdapterCallBack {

    int getCurrentPos();

}
