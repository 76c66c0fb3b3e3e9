// Stand-in for the message SDK interface com.taobao.message.kit.chain.core.functions.Func1 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.chain.core.functions;

import com.taobao.message.kit.chain.core.Observable;

public interface Func1 {
    Observable call(Object p0);
    Observable call(Throwable p0);
}
