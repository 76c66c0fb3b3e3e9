/*
 * Base class for inspectors that map a URL to a cache key and a key to a value, returning the URL
 * itself and an empty string unless overridden. It also has a helper that writes a string into a
 * named file under the external cache directory's "1688/rocCache" folder. It skips the write when
 * the file resolves outside that folder, and it prints and swallows I/O errors.
 */
package com.alibaba.wireless.roc.Inspector;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public abstract class AbstractInspector {

    /**
     * 根据url获取key，子类实现
     */
    public String getCacheKey(String url) {
        return url;
    }

    /**
     * 根据key获取value，默认返回空串
     */
    public String getCacheValue(String key) {
        return "";
    }

    /**
     * 保存到缓存目录下的文件
     */
    protected void writeToFile(String fileName, String value) {
        File cacheDir = new File(AppUtil.getApplication().getExternalCacheDir(), "1688/rocCache");
        if (!cacheDir.exists())
            cacheDir.mkdirs();

        File file = new File(cacheDir, fileName);

        FileWriter fileWriter = null;
        try {
            // The canonical-path check rejects names such as "../x" that would resolve outside
            // cacheDir.
            if (!isInsideDir(cacheDir, file)) {
                return;
            }
            fileWriter = new FileWriter(file);
            fileWriter.write(value);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator stops a sibling folder from matching; for example,
        // "/c/1688/rocCacheX/f" does not start with "/c/1688/rocCache/".
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
