// Stand-in for the TLog logging SDK interface CommandListener: a business's parser of the
// user-defined remote commands registered under its service name.
package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface CommandListener {
    /** Handles one command; true when it was carried out. */
    boolean parserCommand(String serviceName, int commandID, JSONObject data, Map<String, String> params);
}
