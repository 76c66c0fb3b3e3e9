// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.inner.Render (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// What HRuntime hands each built view tree to, on the UI thread, with itself as the dispatcher of actions.
package com.taobao.message.lab.comfrm.inner;

import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;

public interface Render {
    void render(ViewObject p0, ActionDispatcher p1);
}
