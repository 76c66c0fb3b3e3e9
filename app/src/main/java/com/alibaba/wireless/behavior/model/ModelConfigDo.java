package com.alibaba.wireless.behavior.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.listener.TriggerCallback;

/**
 * Model construction settings for an interaction task, plus an optional event callback.
 */
public class ModelConfigDo {
    /**
     * 该任务需要构造的模型名称
     */
    public String modelNameAndroid;
    /**
     * 业务模型构造所需信息及服务对应包名/现为剩余所需信息，接口名以唯一性去重
     * 形如：
     * serviceKey1#method1111#method2222 : {
     * "serviceKey1": "1.0.0",
     * "methods": [
     *  {"domId": "taobao.data.request1", "pageName": "secondscreen_sub_page_title", "refClass": "com.alibaba.wireless.data.domain.Response"},
     *  {"domId": "taobao.data.request2", "pageName": "secondscreen_sub_page_title2222", "refClass": "com.alibaba.wireless.data.domain.Response"}
     * ]
     * }
     * 其中 serviceKey = “{NameSpace}.{tag1}.{tag2}:{version}"
     * methods 为serviceKey对应方法
     */
    public JSONObject modelApiAndroid;
    /**
     * 事件回调
     */
    public TriggerCallback triggerCallback;

    public ModelConfigDo() {
    }

    /**
     * Sets only the callback; the model name and API fields stay null.
     */
    public ModelConfigDo(TriggerCallback triggerCallback) {
        this.triggerCallback = triggerCallback;
    }
}
