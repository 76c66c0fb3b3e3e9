// Stand-in for the TLog logging SDK interface CommandListener (com.taobao.tao.log, not in the tree): a business handler of remote log commands, registered by service name; answers whether it handled the command.
package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface CommandListener {

    boolean parserCommand(String serviceName, int commandID, JSONObject data, Map<String, String> params);
}
