// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.syncsdk.host.IMtopChannel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.host;

import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeStringCallback;
import java.util.Map;

public interface IMtopChannel {
    void startRequest(String p0, String p1, Map<String, String> p2, boolean p3, ResultCodeStringCallback p4);
}
