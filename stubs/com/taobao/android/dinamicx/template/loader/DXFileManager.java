// Stand-in for the DinamicX template-rendering SDK class DXFileManager: only what the app calls.
// Where downloaded templates are kept: a folder in the app's files directory.
package com.taobao.android.dinamicx.template.loader;

import android.content.Context;

import java.io.File;

public class DXFileManager {
    private static final String TEMPLATE_DIR = "dinamicx";
    private static final DXFileManager INSTANCE = new DXFileManager();

    public static DXFileManager getInstance() { return INSTANCE; }

    public String getFilePath() {
        Context context = com.taobao.android.dinamicx.PelriToEngine.getGlobalContext();
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, TEMPLATE_DIR).getAbsolutePath();
    }
}
