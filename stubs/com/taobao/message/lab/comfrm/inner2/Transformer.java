// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.inner2.Transformer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;

public interface Transformer {
    SharedState transform(Action p0, SharedState p1);
}
