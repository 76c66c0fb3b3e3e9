// Stand-in for the message SDK interface com.taobao.message.container.common.module.IContextModule (outside code, not in the tree):
// a container module through which a page's components report performance records, errors and events.
package com.taobao.message.container.common.module;

import java.util.Map;

public interface IContextModule {
    String getName();
    int getVersion();
    void recordPerf(Map map);
    void reportError(String errorCode, String errorMsg, String errorType, String errorExt);
    void reportEvent(String eventName, Map<String, Object> map);
}
