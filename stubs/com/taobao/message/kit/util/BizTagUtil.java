// Stand-in for the message SDK interface com.taobao.message.kit.util.BizTagUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public interface BizTagUtil {
    // A page that names its business: a name and a numeric id.
    public interface BizTag {
        String bizName();
        int bizId();
    }
}
