/*
 * Lets a caller store a Dinamic template config as JSON, then trigger that template's download.
 */
package com.alibaba.wireless.anchor.activity;

import com.alibaba.fastjson.JSONObject;

public interface ActivityDinamicConfigListener {
    void downLoadTemplate();

    void setActivityDinamicTemplate(JSONObject jsonObject);
}
