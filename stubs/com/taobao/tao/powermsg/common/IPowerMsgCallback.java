// Stand-in for the outside interface IPowerMsgCallback (com.taobao.tao.powermsg.common, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public interface IPowerMsgCallback {

    void onResult(int code, Map<String, Object> result, Object... args);
}
