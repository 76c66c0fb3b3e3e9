// Stand-in for the message SDK class com.taobao.message.lab.comfrm.aura.Container (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.aura;

import com.taobao.message.lab.comfrm.core.Action;

public class Container {
    public void dispose() { }
    public void postAction(Action p0) { }
}
