/*
 * Keeps a mapping from local file ids to file paths in one private SharedPreferences file of the
 * application context. A path saved under an id can later be found by that id, or the id can be
 * found by scanning every entry for its path. Each call fetches the context and opens the store
 * again. Exceptions are logged and reported as false or an empty string.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.Nullable;
import android.util.Log;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;

import java.util.Map;
import java.util.Set;

public class RVFileAbilityProviderImpl implements RVFileAbilityProxy{

    private static final String TAG = "RVFileAbility";
    
    @Override
    public boolean saveIdWithPath(String localId, String path) {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            SharedPreferences sharedPreferences = getSharedPreference(context);
            if (sharedPreferences != null) {
                // commit() writes synchronously, and saving an existing id again overwrites its
                // earlier path. The boolean from commit() is ignored, so true only means the store
                // could be opened.
                sharedPreferences.edit().putString(localId, path).commit();
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "savePathAndLocalId exception:", e);
        }
        return false;
    }

    @Override
    public String queryPathByLocalId(String localId) {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            SharedPreferences sharedPreferences = getSharedPreference(context);
            if (sharedPreferences != null) {
                // An id that was never saved yields "" rather than null, the same value returned
                // on failure.
                return sharedPreferences.getString(localId, "");
            }
        } catch (Exception e) {
            Log.e(TAG, "queryPathByLocalId exception:", e);
        }
        return "";
    }

    @Override
    public String queryLocalIdByPath(String path) {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            SharedPreferences sharedPreferences =  getSharedPreference(context);
            Map<String, String> map = (Map<String, String>)sharedPreferences.getAll();
            if (map != null) {
                Set<String> keys = map.keySet();
                // This is a linear scan over all entries. If several ids map to the same path, the
                // first key in the map's iteration order wins.
                for (String key : keys) {
                    if (map.get(key).equals(path)) {
                        return key;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryLocalIdByPath exception:", e);
        }
        return "";
    }

    @Override
    public boolean hasFolderPermission(String s) {
        // Every folder is granted permission whatever s holds.
        return true;
    }

    @Override
    public String getUserId() {
        IUserInfoExtension extension = ExtensionPoint.as(IUserInfoExtension.class).create();
        return extension.getUserId();
    }
    
    @Nullable
    private SharedPreferences getSharedPreference(Context context) {
        if (context != null) {
            // Every call uses the same fixed file name, so saves and both lookups share one store.
            return context.getSharedPreferences("triver_local_storage_RVFileAbility", Context.MODE_PRIVATE);
        }
        return null;
    }
}
