package com.alibaba.wireless.landanor.anr;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import app.beltelio.BizErrorFiles;

/**
 * Pending ANR biz errors, one file per key (the ANR time, or process_timestamp for exits), kept
 * until they are reported and cleared.
 */
public final class ANRBizErrorFileUtil {
    private ANRBizErrorFileUtil() {
    }

    /** "" when the key is empty or the canary has no context yet. */
    public static String getBizErrorFilePath(String key) {
        return BizErrorFiles.getErrorFilePath(key);
    }

    public static void saveLandaNorBizError(String key, String content) {
        String path = getBizErrorFilePath(key);
        if (TextUtils.isEmpty(path) || content == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public static void clearLandaNorBizError(String key) {
        String path = getBizErrorFilePath(key);
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    /** Paths of all stored entries; empty when the folder is missing. */
    public static Set<String> getAllFileBizErrorPath() {
        Set<String> paths = new HashSet<>();
        File[] files = listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** Contents of all stored entries; unreadable files are skipped. */
    public static Set<String> getAllFileBizError() {
        Set<String> contents = new HashSet<>();
        for (String path : getAllFileBizErrorPath()) {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                contents.add(new String(data, 0, off, StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
        return contents;
    }

    public static void clearAllFileBizError() {
        for (String path : getAllFileBizErrorPath()) {
            new File(path).delete();
        }
    }

    private static File[] listFiles() {
        // The folder is the parent of any entry's path.
        String probe = getBizErrorFilePath("probe");
        if (TextUtils.isEmpty(probe)) {
            return null;
        }
        File dir = new File(probe).getParentFile();
        return dir == null ? null : dir.listFiles();
    }
}
