/*
 * Downloads up to nine images through ImageService, writes each one to a file under the external
 * cache, and gathers a Uri for each saved image. syncBatchDownload empties or creates the folder,
 * then starts one ImageDownloadTask per URL. It blocks on a CountDownLatch that each download
 * callback decrements once, whether or not data arrived. The callbacks and the final sort share
 * the imageUris list and guard it with the object lock. The caller gets back a sorted copy.
 */
package com.alibaba.wireless.share.util;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.security.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImageDownloadHelper {

    private CountDownLatch latch;
    private List<String> urls;
    /**
     * Computed once at class load from the application's external cache directory.
     */
    public static final String SHARE_SAVE_PATH = AppUtil.getApplication().getExternalCacheDir() + File.separator + "alibaba";
    private ArrayList<Uri> imageUris;
    private int size = 0;
    private Object object = new Object();

    public ImageDownloadHelper(List<String> urls) {
        this.urls = urls;
        // Only the first nine URLs are used, and the latch counts exactly that many callbacks;
        // with an empty list the count is zero and the await below returns at once.
        size = urls.size() < 9 ? urls.size() : 9;
        this.latch = new CountDownLatch(size);
    }

    public ArrayList<Uri> syncBatchDownload() {
        imageUris = new ArrayList<>();
        String filename;
        // Deletes files left from earlier batches, or creates the folder if it is absent.
        isDirExist(SHARE_SAVE_PATH);
        for (int i = 0; i < size; i++) {
            String url = urls.get(i);
            // Example name: index 0 + MD5 of the URL + MD5 of the current millis + ".jpg", so a
            // repeated URL in one batch still gets a separate file.
            filename = SHARE_SAVE_PATH + "/" + i + MD5.getMD5(url.getBytes()) + MD5.getNewMD5(Long.toString(System.currentTimeMillis())) + ".jpg";
            ImageDownloadTask task = new ImageDownloadTask(url, filename);
            // run() is called on the caller's thread, but it only starts an asynchronous download,
            // so the loop does not wait for data.
            task.run();
        }
        try {
            // Waits at most 30 seconds; after a timeout or interrupt, whatever URIs have arrived
            // so far are returned.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        synchronized (object) {
            // The list is ordered by Uri comparison, not by URL index or completion time, and a
            // copy is returned so callbacks that finish later do not change the caller's list.
            Collections.sort(imageUris);
            return new ArrayList<>(imageUris);
        }
    }

    public class ImageDownloadTask implements Runnable {
        private String url;
        private String filename;

        public ImageDownloadTask(String url, String filename) {
            this.url = url;
            this.filename = filename;
        }

        @Override
        public void run() {
            ImageService service = ServiceManager.get(ImageService.class);

            // Each callback must call latch.countDown exactly once, including for empty data, or
            // the caller waits the full timeout.
            service.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isImmediate) {
                    if (data != null && data.length > 0) {
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = getFileFromBytes(data, filename);
                            try {
                                // The same lock that guards imageUris is held during the insert,
                                // so the MediaStore inserts run one at a time.
                                synchronized (object) {
                                    String path = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                    if (!TextUtils.isEmpty(path)) {
                                        uri = Uri.parse(path);
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                File src = getFileFromBytes(data, filename);
                                // If the insert cannot find the file, the bytes are written again
                                // and shared through the FileProvider authority
                                // <packageName>.fileProvider.
                                uri = FileProvider.getUriForFile(AppUtil.getApplication(), AppBaseUtil.getApplication().getPackageName() + ".fileProvider", src);
                            }
                        } else {
                            uri = Uri.fromFile(getFileFromBytes(data, filename));
                        }

                        if (uri != null) {
                            synchronized (object) {
                                imageUris.add(uri);
                            }
                        }
                    }
                    latch.countDown();
                }
            });
        }
    }

    /**
     * The File object is created before the stream opens, so it is returned even when the write
     * fails. It is null only if the File constructor throws.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Deletes only the folder's direct entries; a subfolder that is not empty stays. mkdir creates
     * a single level, so the cache parent must already exist.
     */
    public static void isDirExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            int size = files.length;
            for (int i = 0; i < size; i++) {
                files[i].delete();
            }
        } else {
            file.mkdir();
        }
    }
}
