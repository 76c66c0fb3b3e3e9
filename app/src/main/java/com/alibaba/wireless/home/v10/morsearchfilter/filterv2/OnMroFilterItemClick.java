/*
 * Callback the adapter uses to report a tapped tab's position and item.
 */
package com.alibaba.wireless.home.v10.morsearchfilter.filterv2;

import com.alibaba.fastjson.JSONObject;

public interface OnMroFilterItemClick {

    /**
     * 点击事件监听
     */
    void onItemClick(int position, JSONObject data);
}
