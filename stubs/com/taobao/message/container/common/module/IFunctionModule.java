// Stand-in for the message SDK interface com.taobao.message.container.common.module.IFunctionModule (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.module;

import java.util.function.Function;

public interface IFunctionModule {
    Object getFunction(Class p0);
    Object getFunction(String p0);
    String getName();
    int getVersion();
    void registerFunction(String p0, Object p1);
    void registerFunction(String p0, Function p1);
}
