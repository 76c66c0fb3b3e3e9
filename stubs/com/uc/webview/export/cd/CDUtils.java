package com.uc.webview.export.cd;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Stand-in for the UC WebView SDK's CDUtils (com.uc.webview.export.cd), which the tree lacks.
 * Only the members that CDController, CDConsumer, CDStruct, JsonParser, FileParser and
 * MapFileParser call. Data is "PREFIX:payload" (CDManager builds "MAP_FILE_PATH:" + file).
 */
public final class CDUtils {

    private CDUtils() {
    }

    /** True when data starts with prefix followed by ':'. */
    public static boolean hasPrefix(String prefix, String data) {
        return prefix != null && data != null && data.startsWith(prefix + ":");
    }

    /** What follows the first ':' of data; data itself when it has none. */
    public static String removePrefix(String data) {
        int i = data.indexOf(':');
        return i < 0 ? data : data.substring(i + 1);
    }

    /** The key as it is stored and looked up: trimmed. */
    public static String formatKey(String key) {
        return key == null ? "" : key.trim();
    }

    /** The '|'-separated values of data, each trimmed; empty pieces are skipped. */
    public static ArrayList<String> splitValues(String data) {
        ArrayList<String> values = new ArrayList<>();
        if (data == null) {
            return values;
        }
        for (String value : data.split("\\|")) {
            value = value.trim();
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return values;
    }

    /** The whole file as UTF-8 text; null when it can't be read. */
    public static String readFile(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
