/*
 * Implements each storage operation in the same shape: validate the arguments, resolve an adapter,
 * forward the request, then relay the adapter's result map to the script callback. A null or empty
 * key, or null data, is reported through StorageResultHandler.handleInvalidParam before any
 * adapter lookup. A missing adapter is reported through handleNoHandlerError. The private ability
 * helper reuses the caller's cached adapter or fetches the global one from MUSDKManager and
 * reports the fetched one back through the Output holder so the caller can cache it. onDestroy
 * closes whatever adapter the caller cached.
 */
package com.taobao.android.weex_framework.module.builtin.storage;

import android.text.TextUtils;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.util.Output;

import java.util.Map;

//STORAGE MODULE spec for android
public class MUSStorageModuleSpec {
    /**
     * @param module module 实例
     * @param key 键名 ，唯一
     * @param data 键值
     * @param callback 返回值
     * @param ability 已缓存的 storage adapter，可为空
     * @param configAbility 输出新获取的 storage adapter
     */
    static void setItem(MUSModule module,
                        String key,
                        String data,
                        final MUSCallback callback,
                        IMUSStorageAdapter ability,
                        Output<IMUSStorageAdapter> configAbility) {
        // TextUtils.isEmpty is true for both null and "", so an empty key is rejected. An empty
        // string is accepted as data, since only null data fails. Validation comes first, so a
        // rejected call never triggers the adapter lookup.
        if (TextUtils.isEmpty(key) || data == null) {
            StorageResultHandler.handleInvalidParam(callback);
        } else {
            ability = ability(ability, configAbility);
            if (ability == null) {
                StorageResultHandler.handleNoHandlerError(callback);
            } else {
                // The adapter's result map goes to the script callback unchanged. A null callback
                // makes the operation run silently with its result dropped.
                ability.setItem(key, data, new IMUSStorageAdapter.OnResultReceivedListener() {
                    @Override
                    public void onReceived(Map<String, Object> result) {
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            }
        }
    }

    /**
     * Resolves the adapter and records a fresh lookup for the caller. Example: the first call
     * passes null, so the adapter comes from MUSDKManager, is set into configAbility, and the
     * module caches it. The next call passes that adapter and returns at once without touching
     * configAbility. If the manager returns null, configAbility is still set, to null, and the
     * following call looks up again.
     */
    private static IMUSStorageAdapter ability(IMUSStorageAdapter ability, Output<IMUSStorageAdapter> configAbility) {
        if (ability != null) {
            return ability;
        }
        ability = MUSDKManager.getInstance().getStorageAdapter();
        configAbility.set(ability);
        return ability;
    }
    /**
     * @param module module 实例
     * @param key 键名 ，唯一
     * @param callback 返回值 Map 类型
     * @param ability 已缓存的 storage adapter，可为空
     * @param configAbility 输出新获取的 storage adapter
     */
    static void getItem(MUSModule module,
                        String key,
                        final MUSCallback callback,
                        IMUSStorageAdapter ability,
                        Output<IMUSStorageAdapter> configAbility) {
        // Only the key is checked here, since getItem carries no data.
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
        } else {
            ability = ability(ability, configAbility);
            if (ability == null) {
                StorageResultHandler.handleNoHandlerError(callback);
            } else {
                ability.getItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
                    @Override
                    public void onReceived(Map<String, Object> result) {
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            }
        }
    }
    /**
     * @param module module 实例
     * @param key 键名 ，唯一
     * @param callback 返回值
     * @param ability 已缓存的 storage adapter，可为空
     * @param configAbility 输出新获取的 storage adapter
     */
    static void removeItem(MUSModule module,
                           String key,
                           final MUSCallback callback,
                           IMUSStorageAdapter ability,
                           Output<IMUSStorageAdapter> configAbility) {
        // Same single-key check as getItem. An empty key never reaches the adapter.
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
        } else {
            ability = ability(ability, configAbility);
            if (ability == null) {
                StorageResultHandler.handleNoHandlerError(callback);
            } else {
                ability.removeItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
                    @Override
                    public void onReceived(Map<String, Object> result) {
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            }
        }
    }
    /**
     * @param module module 实例
     * @param callback 返回值
     * @param ability 已缓存的 storage adapter，可为空
     * @param configAbility 输出新获取的 storage adapter
     */
    static void length(MUSModule module,
                       final MUSCallback callback,
                       IMUSStorageAdapter ability,
                       Output<IMUSStorageAdapter> configAbility) {
        // length has no arguments to validate, so it goes straight to resolving the adapter.
        ability = ability(ability, configAbility);
        if (ability == null) {
            StorageResultHandler.handleNoHandlerError(callback);
        } else {
            ability.length(new IMUSStorageAdapter.OnResultReceivedListener() {
                @Override
                public void onReceived(Map<String, Object> result) {
                    if (callback != null) {
                        callback.invoke(result);
                    }
                }
            });
        }
    }

    /**
     * @param module module 实例
     * @param callback  返回值
     * @param ability 已缓存的 storage adapter，可为空
     * @param configAbility 输出新获取的 storage adapter
     */
    static void getAllKeys(MUSModule module,
                           final MUSCallback callback,
                           IMUSStorageAdapter ability,
                           Output<IMUSStorageAdapter> configAbility) {
        // Like length, getAllKeys skips validation and only fails when no adapter can be resolved.
        ability = ability(ability, configAbility);
        if (ability == null) {
            StorageResultHandler.handleNoHandlerError(callback);
        } else {
            ability.getAllKeys(new IMUSStorageAdapter.OnResultReceivedListener() {
                @Override
                public void onReceived(Map<String, Object> result) {
                    if (callback != null) {
                        callback.invoke(result);
                    }
                }
            });
        }
    }
    /**
     * @param module module 实例
     * @param key 键名，唯一
     * @param data 值
     * @param callback 返回值
     * @param ability 已缓存的 storage adapter，可为空
     * @param configAbility 输出新获取的 storage adapter
     */
    static void setItemPersistent(MUSModule module,
                                  String key,
                                  String data,
                                  final MUSCallback callback,
                                  IMUSStorageAdapter ability,
                                  Output<IMUSStorageAdapter> configAbility) {
        // Same validation as setItem: a non-empty key is required, and data only has to be
        // non-null.
        if (TextUtils.isEmpty(key) || data == null) {
            StorageResultHandler.handleInvalidParam(callback);
        } else {
            ability = ability(ability, configAbility);
            if (ability == null) {
                StorageResultHandler.handleNoHandlerError(callback);
            } else {
                ability.setItemPersistent(key, data, new IMUSStorageAdapter.OnResultReceivedListener() {
                    @Override
                    public void onReceived(Map<String, Object> result) {
                        if (null != callback) {
                            callback.invoke(result);
                        }
                    }
                });
            }
        }
    }
    /**
     * 销毁 storage adapter
     */
    static void onDestroy(MUSModule module,
                          IMUSStorageAdapter adapter) {
        // The adapter is null when the module never obtained one, for example when every call
        // failed validation.
        if (adapter != null) {
            adapter.close();
        }
    }



}
