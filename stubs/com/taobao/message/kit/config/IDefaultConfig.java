// Stand-in for the message SDK interface com.taobao.message.kit.config.IDefaultConfig (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.config;

import java.util.Map;

public interface IDefaultConfig {
    Map<String,String> getDefaultConfigMap();
    String getRuntimeValue(String p0, String p1);
}
