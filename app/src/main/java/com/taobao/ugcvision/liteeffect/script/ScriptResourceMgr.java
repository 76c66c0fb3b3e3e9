/*
 * Static helpers for script resources: resolving $(key) placeholders through PropertyMgr and
 * deleting a file tree.
 */
package com.taobao.ugcvision.liteeffect.script;

import android.text.TextUtils;

import com.taobao.ugcvision.core.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ScriptResourceMgr {

    private static final String VERSION_FILE_NAME = ".version";

    /**
     * Children are deleted before the directory itself, because File.delete does not remove a
     * non-empty directory; the delete results are not checked.
     */
    public static void deleteFileRecursive(File file) {
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFileRecursive(f);
            }
        }
        file.delete();
    }

    /**
     * Null or empty input gives "". "$(title)" drops the two-character prefix and the closing
     * parenthesis to look up "title", returning null if that key is unset. Any other string is
     * returned unchanged.
     */
    public static String getValue(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }

        if (isPlaceholder(origin)) {
            String propertyKey = origin.substring(2, origin.length() - 1);
            return PropertyMgr.getProperty(propertyKey);
        } else {
            return origin;
        }
    }

    /**
     * value must be non-null.
     */
    public static boolean isPlaceholder(String value) {
        return value.startsWith("$(") && value.endsWith(")");
    }

    private static void writeToFile(File templateFile, String content) {
        FileOutputStream outputStream = null;
        OutputStreamWriter writer = null;
        try {
            outputStream = new FileOutputStream(templateFile);
            writer = new OutputStreamWriter(outputStream);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Utils.close(outputStream);
            Utils.close(writer);
        }
    }

}
