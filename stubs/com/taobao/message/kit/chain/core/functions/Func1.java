// Stand-in for the message SDK interface com.taobao.message.kit.chain.core.functions.Func1 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.chain.core.functions;

import com.taobao.message.kit.chain.core.Observable;
import java.util.List;

public interface Func1<K, V> {
    V call(K p0);
    Observable call(Throwable p0);
    Observable call(List p0);
}
