/*
 * Implements the function-module contract without storing anything. registerFunction keeps no
 * state, so both getFunction overloads return null for any name or class, whatever was registered
 * before.
 */
package com.taobao.message.container.ui.module;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.module.IFunctionModule;

import java.util.function.Function;

public class FunctionModule implements IFunctionModule {

    public FunctionModule(){

    }
    @Override
    public void registerFunction(String name, Function function) {

    }

    @Override
    public Function getFunction(String name) {
        return null;
    }

    @Override
    public <T extends Function> T getFunction(Class<T> clazz) {
        return null;
    }

    @Override
    @NonNull
    public String getName() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
