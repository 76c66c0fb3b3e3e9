// Stand-in for the message SDK class com.taobao.taobao.message.monitor.upload.sls.core.RequestTask (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.taobao.message.monitor.upload.sls.core;

import anetwork.channel.Response;

import java.util.List;
import java.util.Map;

public class RequestTask {
    /** The first value of the named response header (the name matched ignoring case), or null. */
    public static String getHeader(Response response, String name) {
        Map<String, List<String>> fields = response == null ? null : response.getConnHeadFields();
        if (fields == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
