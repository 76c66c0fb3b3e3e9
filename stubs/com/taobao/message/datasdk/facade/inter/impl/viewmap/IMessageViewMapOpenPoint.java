// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import java.util.List;
import java.util.Map;

public interface IMessageViewMapOpenPoint {
    void onInitContext(UserContext p0);
    boolean handle(List p0, Map<String, Object> p1, DataCallback p2);
}
