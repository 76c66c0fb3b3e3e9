// Stand-in for the DinamicX template-rendering SDK class DXIOUtils: only what the app calls.
package com.taobao.android.dinamicx.template.download;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DXIOUtils {
    /** Names of the entries under an assets folder of the app (empty when the engine has no context or the folder is absent). */
    public static List<String> getAssetsFileNameList(String path) {
        Context context = com.taobao.android.dinamicx.PelriToEngine.getGlobalContext();
        if (context == null || path == null) return new ArrayList<>();
        try {
            String[] names = context.getAssets().list(path);
            return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
        } catch (IOException e) {
            android.util.Log.w("DXIOUtils", "cannot list assets of " + path, e);
            return new ArrayList<>();
        }
    }
}
