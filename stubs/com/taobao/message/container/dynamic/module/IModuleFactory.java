// Stand-in for the message SDK interface com.taobao.message.container.dynamic.module.IModuleFactory (not in the tree):
// the members that ModuleFactory implements.
package com.taobao.message.container.dynamic.module;

import com.taobao.message.container.common.module.IModularized;

import io.reactivex.Observable;

public interface IModuleFactory {
    Observable<IModularized> getModule(String name);

    int injectModule(IModularized module);

    IModularized getModuleFromMemory(String name);

    <T extends IModularized> T getModuleFromLocal(Class<T> clazz);
}
