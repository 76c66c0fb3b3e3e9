// Stand-in for the outside interface IPowerMsgCallback (com.taobao.tao.powermsg.common, not served): the result of a message
// service call (subscribe, send, count): its result code, the headers and the call's extra arguments.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public interface IPowerMsgCallback {

    void onResult(int code, Map<String, Object> result, Object... args);
}
