/*
 * Keeps the modules for one activity in two in-memory maps, one by name and one by concrete class,
 * and fills them either by injection or by asynchronous loading through an IAsyncFactory.
 * getModule answers from the name map first and only falls back to the loader on a miss.
 */
package com.taobao.message.container.dynamic.module;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.message.container.common.module.IModularized;
import com.taobao.message.container.dynamic.BaseAsyncFactory;
import com.taobao.message.container.dynamic.IAsyncFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 模块工厂，按名称缓存模块，未命中时异步加载
 *
 */
public class ModuleFactory implements IModuleFactory {

    private HashMap<String, IModularized> mModuleByName = new HashMap<>();
    /**
     * Modules are keyed by their concrete class when loaded or injected.
     */
    private HashMap<Class, IModularized> mModuleByClazz = new HashMap<>();
    private IAsyncFactory<IModularized> mFactory;

    public ModuleFactory(Activity activity) {
        mFactory = new BaseAsyncFactory<>(activity.getApplication());
    }

    /**
     * 初始化Module
     */
    public ModuleFactory(Activity activity, IAsyncFactory<IModularized> factory) {
        // A null factory falls back to a BaseAsyncFactory built on the application context, the
        // same as the one-argument constructor.
        if (factory != null) {
            mFactory = factory;
        } else {
            mFactory = new BaseAsyncFactory<>(activity.getApplication());
        }
    }

    @Override
    public Observable<IModularized> getModule(String name) {
        IModularized result = mModuleByName.get(name);
        if (result != null) {
            return Observable.just(result);
        }
        return mFactory.loadTargetAsync(name)
            .doOnNext(new Consumer<IModularized>() {
                @Override
                public void accept(IModularized result) throws Exception {
                    // Stored under the module's own getName(), not the requested name, so if the
                    // two differ a later getModule with the same request loads the module again.
                    mModuleByName.put(result.getName(), result);
                    mModuleByClazz.put(result.getClass(), result);
                }
            });

    }

    /**
     * 从内存获取模块
     */
    @Override
    @Nullable
    public IModularized getModuleFromMemory(String name) {
        return mModuleByName.get(name);
    }

    /**
     * 根据类从内存获取模块
     */
    @Override
    @Nullable
    public <T extends IModularized> T getModuleFromLocal(Class<T> clazz) {
        // The lookup is by exact class, so asking with an interface or a superclass returns null.
        return (T) mModuleByClazz.get(clazz);
    }

    /**
     * 注入模块
     */
    @Override
    public int injectModule(IModularized module) {
        // Result codes are -101 for null, -100 for an empty name, -103 for a negative version and
        // 1 on success; a module whose name already exists replaces the earlier one in the name
        // map.
        if (module == null) {
            return -101;
        }
        if (TextUtils.isEmpty(module.getName())) {
            return -100;
        } else if (module.getVersion() < 0) {
            return -103;
        }
        mModuleByName.put(module.getName(), module);
        mModuleByClazz.put(module.getClass(), module);
        return 1;
    }

    /**
     * 加载模块
     *
     * @param context context
     * @return observable
     */
    public static Observable<IModularized> loadModuleAsync(Context context, String packagename, String ServiceClazz) {
        return BaseAsyncFactory.loadTargetAsync(context, packagename, ServiceClazz);
    }
}
