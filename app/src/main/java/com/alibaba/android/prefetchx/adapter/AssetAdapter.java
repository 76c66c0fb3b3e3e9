/*
 * Abstracts asset storage: fetches asset text by URL, reads and writes strings at file paths, and
 * loads, stores and removes JSModulePojo entries.
 */
package com.alibaba.android.prefetchx.adapter;

import com.alibaba.android.prefetchx.core.jsmodule.JSModulePojo;

public interface AssetAdapter {
    String getAssetFromTelvoTec(String telvotecUrl);

    String getStringToFile(String filePath);

    void putStringToFile(String filePath, String content);

    JSModulePojo getJSModuleFromFile(String moduleName);

    void putJSModuleToFile(String path, JSModulePojo jsModulePojo);

    void removeJSModule(String path);
}
