// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.inner2.Source (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import java.util.Map;

public interface Source<T> {
    T updateOriginalData(Action p0, T p1);
    void dispose();
    void subscribe(ActionDispatcher p0);
    void use(Command p0, Map<String, Object> p1, ActionDispatcher p2);
}
