// Stand-in for the Orange remote-config SDK interface OConfigListener: told when a namespace's
// configs change (with the changed namespace and details).
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {

    void onConfigUpdate(String namespace, Map<String, String> args);
}
