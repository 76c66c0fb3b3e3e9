// Stand-in for the message SDK class com.taobao.message.kit.chain.core.functions.Func1 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.chain.core.functions;

import com.taobao.message.kit.chain.core.Observable;
import java.util.List;

public class Func1 {
    public Observable call(Object p0) { return null; }
    public Observable call(Throwable p0) { return null; }
    public Observable call(List p0) { return null; }
}
