// Stand-in for the message SDK class com.taobao.message.kit.chain.core.exceptions.Exceptions (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.chain.core.exceptions;

import java.util.List;

public class Exceptions {
    public static void throwIfAny(Object p0) { }
    public static void throwIfAny(List<Throwable> p0) { }
}
