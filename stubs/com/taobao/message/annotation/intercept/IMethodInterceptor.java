// Stand-in for the message SDK interface com.taobao.message.annotation.intercept.IMethodInterceptor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.annotation.intercept;

public interface IMethodInterceptor {
    Object[] intercept(Object... p0);
}
