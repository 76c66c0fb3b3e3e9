/*
 * Gathers every native API scope name by taking the keys of the native-API scope configuration
 * from three sources. These are the app's own permission model, each plugin listed in the app
 * info, and each plugin of the optional dynamic plugin info. The set removes duplicates, so a
 * scope declared by both the app and a plugin appears once. Null models, plugins and configs are
 * skipped.
 */
package com.alibaba.triver.utils;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashSet;
import java.util.Set;

public class PermissionUtils {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * appModel is read without a check and must be non-null, while pluginInfo may be null. An app
     * with no permission data yields an empty set, never null.
     */
    public static Set<String> getAllScopes(AppModel appModel, DynamicPluginInfo pluginInfo) {
        Set<String> allScopesSet = new HashSet<>();
        PermissionModel pm = appModel.getPermissionModel();
        if (pm != null) {
            JSONObject scopeConigs = pm.getNativeApiScopeConfig();
            if (scopeConigs != null) {
                allScopesSet.addAll(scopeConigs.keySet());
            }
        }

        if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
            for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                if (pluginModel != null) {
                    // Plugin permissions are parsed from their JSON on each call; a null parse
                    // result adds nothing.
                    PermissionModel pluginModelPm = PermissionModel.generateFromJSON(pluginModel.getPermission());
                    if (pluginModelPm != null) {
                        JSONObject scopeConigs = pluginModelPm.getNativeApiScopeConfig();
                        if (scopeConigs != null) {
                            allScopesSet.addAll(scopeConigs.keySet());
                        }
                    }
                }
            }
        }

        if (pluginInfo != null && pluginInfo.getPluginModels() != null) {
            for (PluginModel pluginModel : pluginInfo.getPluginModels()) {
                if (pluginModel != null) {
                    PermissionModel pluginModelPm = PermissionModel.generateFromJSON(pluginModel.getPermission());
                    if (pluginModelPm != null) {
                        JSONObject scopeConigs = pluginModelPm.getNativeApiScopeConfig();
                        if (scopeConigs != null) {
                            allScopesSet.addAll(scopeConigs.keySet());
                        }
                    }
                }
            }
        }
        return allScopesSet;
    }
}
