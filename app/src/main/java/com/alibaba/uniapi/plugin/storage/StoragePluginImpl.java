/*
 * Exposes five key-value storage actions under the plugin name storage: set, get, info, remove and
 * clear. Each one forwards its group, and its key where it takes one, to a single KVStorageApi
 * held by this plugin object. Every action answers through the plugin callback by the same rule.
 * An ApiResponse.Error becomes a failure carrying its message, and any other response becomes a
 * success carrying response.get(). Every action is marked runOnUiThread = false. The plugin
 * reports global scope, whereas the config and mtop plugins return null for their scope.
 */
package com.alibaba.uniapi.plugin.storage;

import android.content.Context;

import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.uniapi.ApiCallback;
import com.alibaba.uniapi.ApiResponse;

import bridge.BridgeResponse;
import com.alibaba.uniapi.storage.KVStorageApi;

public class StoragePluginImpl implements IStoragePlugin {

    /**
     * One instance is shared by all five actions of this plugin object.
     */
    private KVStorageApi storageApi = new KVStorageApi();

    @Action(action = "setStorage", runOnUiThread = false)
    @Override
    public void setStorage(@ContextParam Context context, @Param("group") String group, @Param("key") String key, @Param("data") String data, @CallbackParam final IPluginCallback pluginCallback) {
        // The data parameter is a String, so any structured value must be serialized by the caller
        // before it reaches this action.
        storageApi.setTinyLocalStorage(context, group, key, data, new ApiCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                // Only ApiResponse.Error counts as failure. Any other response is passed on as
                // success through response.get(), with no check on whether that payload is null.
                if (response instanceof ApiResponse.Error) {
                    PluginCallBackUtil.callFailed(pluginCallback, ((ApiResponse.Error) response).getErrorMessage());
                } else {
                    PluginCallBackUtil.callSuccess(pluginCallback, response.get());
                }
            }
        });
    }

    @Action(action = "getStorage", runOnUiThread = false)
    @Override
    public void getStorage(@ContextParam Context context, @Param("group") String group, @Param("key") String key, @CallbackParam final IPluginCallback pluginCallback) {
        // The reply follows the same Error/success split as setStorage. How a key that is not
        // present gets reported is decided inside KVStorageApi, not here.
        storageApi.getTinyLocalStorage(context, group, key, new ApiCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                if (response instanceof ApiResponse.Error) {
                    PluginCallBackUtil.callFailed(pluginCallback, ((ApiResponse.Error) response).getErrorMessage());
                } else {
                    PluginCallBackUtil.callSuccess(pluginCallback, response.get());
                }
            }
        });
    }

    @Action(action = "getStorageInfo", runOnUiThread = false)
    @Override
    public void getStorageInfo(@ContextParam Context context, @Param("group") String group, @CallbackParam final IPluginCallback pluginCallback) {
        // Only a group is passed, so this request is made for the group as a whole and names no
        // single key.
        storageApi.getTinyLocalStorageInfo(context, group, new ApiCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                if (response instanceof ApiResponse.Error) {
                    PluginCallBackUtil.callFailed(pluginCallback, ((ApiResponse.Error) response).getErrorMessage());
                } else {
                    PluginCallBackUtil.callSuccess(pluginCallback, response.get());
                }
            }
        });
    }

    @Action(action = "removeStorage", runOnUiThread = false)
    @Override
    public void removeStorage(@ContextParam Context context, @Param("group") String group, @Param("key") String key, @CallbackParam final IPluginCallback pluginCallback) {
        // Removes the entry for this key within the group, with the same callback rule as the
        // other actions.
        storageApi.removeTinyLocalStorage(context, group, key, new ApiCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                if (response instanceof ApiResponse.Error) {
                    PluginCallBackUtil.callFailed(pluginCallback, ((ApiResponse.Error) response).getErrorMessage());
                } else {
                    PluginCallBackUtil.callSuccess(pluginCallback, response.get());
                }
            }
        });
    }

    @Action(action = "clearStorage", runOnUiThread = false)
    @Override
    public void clearStorage(@ContextParam Context context, @Param("group") String group, @CallbackParam final IPluginCallback pluginCallback) {
        // Only a group is passed, so clearing applies to the whole group; to drop one entry, use
        // removeStorage with its key instead.
        storageApi.clearTinyLocalStorage(context, group, new ApiCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                if (response instanceof ApiResponse.Error) {
                    PluginCallBackUtil.callFailed(pluginCallback, ((ApiResponse.Error) response).getErrorMessage());
                } else {
                    PluginCallBackUtil.callSuccess(pluginCallback, response.get());
                }
            }
        });
    }

    @Override
    public PluginScope getPluginScope() {
        // Among the three plugins here, only this one gives a non-null scope, so code that reads
        // the scope has to cope with null from the others.
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return "storage";
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
