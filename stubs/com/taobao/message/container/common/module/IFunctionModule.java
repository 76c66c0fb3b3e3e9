// Stand-in for the message SDK interface com.taobao.message.container.common.module.IFunctionModule (outside code, not in the tree):
// a container module that keeps named functions for the page's components, found by name or by their class.
package com.taobao.message.container.common.module;

import java.util.function.Function;

public interface IFunctionModule {
    String getName();
    int getVersion();
    void registerFunction(String name, Function function);
    Function getFunction(String name);
    <T extends Function> T getFunction(Class<T> clazz);
}
