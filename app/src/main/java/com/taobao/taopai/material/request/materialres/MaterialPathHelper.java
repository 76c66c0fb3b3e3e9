/*
 * Finds the JSON descriptor inside an unpacked material directory: it lists the directory's direct
 * children and returns the absolute path of the first one named material.json or config.json.
 */
package com.taobao.taopai.material.request.materialres;

import android.text.TextUtils;

import java.io.File;

public class MaterialPathHelper {

    private static final String MAI_JSON_NAME = "material.json";
    private static final String ZIP_JSON_NAME = "config.json";

    /**
     * Returns an empty string, not null, when the path is missing, is not a directory (listFiles
     * gives null) or holds neither file.
     */
    public static String getJsonPath(String path) {
        String jsonPath = "";
        File file = new File(path);
        if (!file.exists()) {
            return jsonPath;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return jsonPath;
        }
        for (File file1 : files) {
            // Only direct children are checked, and the first match in listing order wins if both
            // names are present.
            if (TextUtils.equals(MAI_JSON_NAME, file1.getName()) || TextUtils.equals(ZIP_JSON_NAME, file1.getName())) {
                jsonPath = file1.getAbsolutePath();
                break;
            }
        }
        return jsonPath;
    }
}
