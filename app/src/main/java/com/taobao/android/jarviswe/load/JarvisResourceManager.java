/*
 * Caches downloaded scene and layer config files in app-private storage, one file per content MD5
 * under a jarvis root folder that has one subfolder per resource type. getResourceContent returns
 * a cached file when its recomputed MD5 matches the requested one. Otherwise it downloads the file
 * through the download service, blocking the calling thread for up to 20 seconds, and returns the
 * text. cleanResourceFile removes files whose names are not in the caller's MD5 list, and
 * cleanAllJarvisFileIfNeed wipes the whole root once it grows past the size cap. One lazily
 * created instance holds the paths, so JarvisEngine's context must be available before the first
 * getInstance call.
 */
package com.taobao.android.jarviswe.load;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.mrt.MRTServiceManager;
import com.taobao.mrt.service.DownloadService;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.Md5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JarvisResourceManager {
    private static JarvisResourceManager instance;
    private static final String TAG = "Downloader";
    private static final String ROOT_DIRECTORY_NAME = "jarvis";
    private static final String CONFIG_DIRECTORY_NAME = "sceneConfig";
    private static final String LAYER_CONFIG_DIRECTORY_NAME = "layerConfig";
    /**
     * Size cap for the whole root folder: 1048576 bytes times 100, that is 100 MiB.
     */
    private static final long MAX_FILE_SIZE = 1048576 * 100;
    private String rootCachePath;
    private String configCachePath;
    private String layerConfigCachePath;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public enum JarvisResourceType {
        RESOURCE_SCENE_CONFIG,
        RESOURCE_LAYER_CONFIG,
    }

    private JarvisResourceManager (){
        // Each path ends with a separator so a file name, the MD5, can be appended directly, as in
        // configCachePath + md5.
        rootCachePath = JarvisEngine.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + ROOT_DIRECTORY_NAME + File.separator;
        configCachePath = rootCachePath + CONFIG_DIRECTORY_NAME + File.separator;
        layerConfigCachePath = rootCachePath + LAYER_CONFIG_DIRECTORY_NAME + File.separator;
    }

    /**
     * Synchronized so that two threads making the first call at the same time still create only
     * one instance.
     */
    public static synchronized JarvisResourceManager getInstance() {
        if (null == instance) {
            instance = new JarvisResourceManager();
        }
        return instance;
    }

    /**
     * Sums file lengths recursively, descending into every subfolder; directories themselves add
     * nothing to the total.
     */
    private long getFolderSize(File file){
        long size = 0;
        File[] fileList = file.listFiles();
        for (int i=0; i < fileList.length; ++i){//遍历
            if (fileList[i].isFile()) {
                size += fileList[i].length();
            } else {
                size = size + getFolderSize(fileList[i]);
            }
        }
        return size;
    }

    /**
     * Deletes the entire root, both subfolders included, rather than trimming old files; any
     * exception is only printed.
     */
    public void cleanAllJarvisFileIfNeed(){
        try {
            File folder = new File(rootCachePath);
            if (getFolderSize(folder) > MAX_FILE_SIZE) {
                FileUtil.deleteFile(folder);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Files are named by their MD5, so keeping only names found in cdnMd5s removes every cached
     * file the latest parse did not reference; cdnUrls is not consulted.
     */
    public void cleanResourceFile(JarvisResourceType resourceType,
                                  List<String> cdnUrls, List<String> cdnMd5s) {
        try {
            File folder = null;
            if (resourceType == JarvisResourceType.RESOURCE_LAYER_CONFIG) {
                folder = new File(layerConfigCachePath);
            } else if (resourceType == JarvisResourceType.RESOURCE_SCENE_CONFIG) {
                folder = new File(configCachePath);
            }
            File[] fileList = folder.listFiles();
            for (File file : fileList) {
                String fileName = file.getName();
                if (!cdnMd5s.contains(fileName)) {
                    file.delete();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the file text, or null for an unknown type, a failed or timed-out download, or a
     * failed copy.
     */
    public String getResourceContent(JarvisResourceType resourceType, String url, final String md5) {
        String cachePath = null;
        if (resourceType == JarvisResourceType.RESOURCE_LAYER_CONFIG) {
            cachePath = layerConfigCachePath;
        } else if (resourceType == JarvisResourceType.RESOURCE_SCENE_CONFIG) {
            cachePath = configCachePath;
        }
        if (null == cachePath) {
            return null;
        }
        try {
            File cacheFile = new File(cachePath + md5);
            // The file name alone does not prove the content, so the hash is recomputed; a partial
            // or corrupted file is deleted and the download below replaces it.
            if (cacheFile.exists()) {
                String newMd5 = Md5.md5Hex(cacheFile);
                if (newMd5.equals(md5)) {
                    return readTextFile(cacheFile);
                } else {
                    cacheFile.delete();
                }
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
        // A single-element array lets the anonymous callback write its outcome back into this
        // method.
        final boolean[] result = {false};
        final File dest = new File(cachePath + md5);
        DownloadService downloadService = MRTServiceManager.getInstance().getDownloadService();
        if (downloadService != null) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The MD5 is passed to the download service in lowercase.
            downloadService.downloadFile(url, md5.toLowerCase(),
                    new DownloadService.DownloadCompletionCallback() {
                        @Override
                        public void onCompletion(boolean success, Exception error, String destUrl) {
                            if (error != null) {
                                result[0] = false;
                            } else {
                                // If the service stored the file somewhere else, it is copied to
                                // the cache path and the temporary file is removed; a null
                                // destUrl, or one that matches the cache path, means the file is
                                // already in place.
                                if (destUrl != null &&
                                        !destUrl.equalsIgnoreCase(dest.getAbsolutePath())) {
                                    File tempFile = new File(destUrl);
                                    result[0] = FileUtil.copy(tempFile, dest);
                                    tempFile.delete();
                                } else {
                                    result[0] = true;
                                }
                            }
                            countDownLatch.countDown();
                        }
                    });
            try {
                // Waits at most 20 seconds; if the callback has not run by then, result[0] is
                // still false and null is returned.
                countDownLatch.await(20, TimeUnit.SECONDS);
            } catch(InterruptedException exception) {
                exception.printStackTrace();
            }
        }
        if (result[0]) {
            return readTextFile(new File(cachePath + md5));
        } else {
            return null;
        }
    }

    /**
     * Reads line by line and appends a newline after each line, so CR LF endings become LF; on a
     * read error it returns whatever was read so far, possibly an empty string.
     */
    private static String readTextFile(File file) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }
}
