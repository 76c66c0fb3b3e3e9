/*
 * Uses a ContentProvider's onCreate, which Android runs while the app process starts, to begin
 * installing the sdk_dynamic_debug split through CigsawInstaller. Before the install starts, a
 * split that exists and is not built in has its download URL prefixed, by reflection, with a fixed
 * base address. The query, getType, insert, delete and update methods only return null, an empty
 * type or zero.
 */
package com.alibaba.wireless.developer.extend.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfo;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfoManagerService;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.util.AppUtil;

import java.lang.reflect.Field;
import java.util.Collections;

public class ATSEnableProvider extends ContentProvider {
    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        // The installer is set up first, the URL is rewritten second, and startInstall runs last
        // for the same module name.
        CigsawInstaller.INSTANCE.init(AppUtil.getApplication());
        reqDebugModelEnv("sdk_dynamic_debug");
        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList("sdk_dynamic_debug"));
        // False tells Android the provider did not load; the install above has already been
        // started either way.
        return false;
    }

    private void reqDebugModelEnv(String moduleName) {
        SplitInfo splitInfo = SplitInfoManagerService.getInstance().getSplitInfo(AppUtil.getApplication(), moduleName);
        // A split that cannot be found, or one that is built in, is left untouched.
        if (splitInfo != null && !splitInfo.isBuiltIn()) {
            SplitInfo.ApkData apkDataForMaster = splitInfo.getApkDataForMaster();
            try {
                // prefix the download url of the split through reflection
                Field declaredField = SplitInfo.ApkData.class.getDeclaredField("url");
                declaredField.setAccessible(true);
                declaredField.set(apkDataForMaster, "https://trace-files.example/oss/record-android-trace/" + apkDataForMaster.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the write succeeded and logs the URL now in effect, at error
                // level.
                Log.e("reqDebugModelEnv", apkDataForMaster.getUrl());
            }
        }
    }
}
