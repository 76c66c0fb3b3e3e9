// Stand-in for the message SDK class com.taobao.message.kit.chain.core.exceptions.Exceptions (outside code, not in the tree):
// throws the collected errors, if there are any: a single unchecked one as it is, else one RuntimeException that
// carries the first as its cause and the others as suppressed.
package com.taobao.message.kit.chain.core.exceptions;

import java.util.List;

public class Exceptions {
    public static void throwIfAny(List<? extends Throwable> errors) {
        if (errors == null || errors.isEmpty()) {
            return;
        }
        if (errors.size() == 1) {
            Throwable t = errors.get(0);
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
        }
        RuntimeException e = new RuntimeException(errors.size() + " errors", errors.get(0));
        for (int i = 1; i < errors.size(); i++) {
            e.addSuppressed(errors.get(i));
        }
        throw e;
    }
}
