/*
 * Exposes six storage operations to script calls by switching on the method name and routing each
 * call to a handler that converts the raw MUSValue arguments into typed Java values and delegates
 * to MUSStorageModuleSpec. The module keeps one storage adapter in a field. Each handler passes
 * that field into the spec, and if the spec had to look an adapter up, the handler stores the
 * result back through an Output holder, so the lookup repeats only until a non-null adapter is
 * found. When the module is destroyed, the cached adapter is handed to the spec to be closed. The
 * nested Factory builds instances and lists the method names, all of them as asynchronous.
 */
package com.taobao.android.weex_framework.module.builtin.storage;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.Output;

public class MUSStorageModule extends MUSModule {
    /**
     * Cached adapter that every handler shares. It stays null until a call gets past argument
     * validation and the lookup returns something. onModuleDestroy passes this field on, so a
     * module whose calls never reached the lookup passes null.
     */
    protected IMUSStorageAdapter storageAdapter;
    public MUSStorageModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        MUSStorageModuleSpec.onDestroy(module,
                storageAdapter);
    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    @Override
    public Object onDispatchMethod(MUSModule module,
                                   String method, MUSValue[] params, Object extra) {
        // Every case, and the default for unknown names, returns null. Results reach the script
        // only through the callback argument that each handler parses out of params.
        switch (method) {
            case "setItem": {
                setItem(module, params, extra);
                break;
            }
            case "getItem": {
                getItem(module, params, extra);
                break;
            }
            case "removeItem": {
                removeItem(module, params, extra);
                break;
            }
            case "length": {
                length(module, params, extra);
                break;
            }
            case "getAllKeys": {
                getAllKeys(module, params, extra);
                break;
            }
            case "setItemPersistent": {
                setItemPersistent(module, params, extra);
                break;
            }
            default: {
                return null;
            }
        }
        return null;
    }


    /**
     * Argument layout is key at index 0, value at 1 and callback at 2. MUSUtils.parseArgument
     * converts each one against this instance and the extra object before the cast.
     */
    protected void setItem(MUSModule module,
                           MUSValue[] args, Object extra) {
        Output<IMUSStorageAdapter> storageAdapterOutput = new Output<>();
        MUSStorageModuleSpec.setItem(module,
                (String)MUSUtils.parseArgument(getInstance(), extra, String.class, getArgument(args, 0)),
                (String)MUSUtils.parseArgument(getInstance(), extra, String.class, getArgument(args, 1)),
                (MUSCallback)MUSUtils.parseArgument(getInstance(), extra, MUSCallback.class, getArgument(args, 2)),
                storageAdapter,
                storageAdapterOutput
        );
        // The field is overwritten only when the spec called set on the holder, which happens only
        // when it had to look an adapter up. A reused adapter or a rejected argument leaves the
        // holder untouched, so the field keeps its value.
        if (storageAdapterOutput.isSet()) {
            storageAdapter = storageAdapterOutput.get();
        }
    }

    protected void getItem(MUSModule module,
                           MUSValue[] args, Object extra) {
        Output<IMUSStorageAdapter> storageAdapterOutput = new Output<>();
        MUSStorageModuleSpec.getItem(module,
                (String)MUSUtils.parseArgument(getInstance(), extra, String.class, getArgument(args, 0)),
                (MUSCallback)MUSUtils.parseArgument(getInstance(), extra, MUSCallback.class, getArgument(args, 1)),
                storageAdapter,
                storageAdapterOutput
        );
        if (storageAdapterOutput.isSet()) {
            storageAdapter = storageAdapterOutput.get();
        }
    }

    protected void removeItem(MUSModule module,
                              MUSValue[] args, Object extra) {
        Output<IMUSStorageAdapter> storageAdapterOutput = new Output<>();
        MUSStorageModuleSpec.removeItem(module,
                (String)MUSUtils.parseArgument(getInstance(), extra, String.class, getArgument(args, 0)),
                (MUSCallback)MUSUtils.parseArgument(getInstance(), extra, MUSCallback.class, getArgument(args, 1)),
                storageAdapter,
                storageAdapterOutput
        );
        if (storageAdapterOutput.isSet()) {
            storageAdapter = storageAdapterOutput.get();
        }
    }

    /**
     * Unlike the keyed operations, length takes only a callback, which sits at index 0.
     */
    protected void length(MUSModule module,
                          MUSValue[] args, Object extra) {
        Output<IMUSStorageAdapter> storageAdapterOutput = new Output<>();
        MUSStorageModuleSpec.length(module,
                (MUSCallback)MUSUtils.parseArgument(getInstance(), extra, MUSCallback.class, getArgument(args, 0)),
                storageAdapter,
                storageAdapterOutput
        );
        if (storageAdapterOutput.isSet()) {
            storageAdapter = storageAdapterOutput.get();
        }
    }

    protected void getAllKeys(MUSModule module,
                              MUSValue[] args, Object extra) {
        Output<IMUSStorageAdapter> storageAdapterOutput = new Output<>();
        MUSStorageModuleSpec.getAllKeys(module,
                (MUSCallback)MUSUtils.parseArgument(getInstance(), extra, MUSCallback.class, getArgument(args, 0)),
                storageAdapter,
                storageAdapterOutput
        );
        if (storageAdapterOutput.isSet()) {
            storageAdapter = storageAdapterOutput.get();
        }
    }

    /**
     * Uses the same key, value, callback layout as setItem; only the spec method it forwards to
     * differs.
     */
    protected void setItemPersistent(MUSModule module,
                                     MUSValue[] args, Object extra) {
        Output<IMUSStorageAdapter> storageAdapterOutput = new Output<>();
        MUSStorageModuleSpec.setItemPersistent(module,
                (String)MUSUtils.parseArgument(getInstance(), extra, String.class, getArgument(args, 0)),
                (String)MUSUtils.parseArgument(getInstance(), extra, String.class, getArgument(args, 1)),
                (MUSCallback)MUSUtils.parseArgument(getInstance(), extra, MUSCallback.class, getArgument(args, 2)),
                storageAdapter,
                storageAdapterOutput
        );
        if (storageAdapterOutput.isSet()) {
            storageAdapter = storageAdapterOutput.get();
        }
    }


    /**
     * getMethodInvoker returns null for every name, and isGenerated returns true. Calls are
     * handled by this module's own onDispatchMethod switch.
     */
    public static final class Factory implements ModuleFactory<MUSStorageModule> {
        @Override
        public MUSStorageModule buildModule(String moduleName, MUSDKInstance instance) {
            return new MUSStorageModule(moduleName, instance);
        }

        @Override
        public MUSInvokable<MUSStorageModule> getMethodInvoker(String methodName) {
            return null;
        }

        @Override
        public String getMethods() {
            // JSON array naming exactly the six cases that onDispatchMethod handles. A new
            // operation needs an entry here, in the switch and in the async list.
            return "[\"setItem\",\"getItem\",\"removeItem\",\"length\",\"getAllKeys\",\"setItemPersistent\"]";
        }

        @Override
        public String getSyncMethods() {
            // No operation is declared synchronous, so the sync list is empty.
            return "";
        }

        @Override
        public String getAsyncMethods() {
            // Comma-separated list with a trailing comma, unlike the JSON array above.
            return "setItem,getItem,removeItem,length,getAllKeys,setItemPersistent,";
        }
    }
}
