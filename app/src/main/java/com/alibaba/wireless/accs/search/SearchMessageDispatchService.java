/*
 * Declares the search message hub: listeners are added and removed by a major/sub pair, and JSON
 * messages are handed to dispatch, on top of the Service lifecycle.
 */
package com.alibaba.wireless.accs.search;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.Service;

public interface SearchMessageDispatchService extends Service {

    void addMessageListener(String major, String sub, IAccsMessageListener listener);

    void removeMessageListener(String major, String sub);

    /**
     * 分发消息，content应该是json格式
     *
     * @param json 消息内容
     */
    void dispatch(JSONObject json);
}
