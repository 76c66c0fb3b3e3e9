/*
 * Contract for card data that can take a replacement JSON payload.
 */
package com.alibaba.wireless.melvitro.data;

import com.alibaba.fastjson.JSONObject;

public interface ChatData {

    /**
     * 更新卡片数据
     */
    void updateData(JSONObject newData);
}
