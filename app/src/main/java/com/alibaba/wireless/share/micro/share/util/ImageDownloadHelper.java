/*
 * Turns up to nine share images into content or file URIs and blocks the caller until every image
 * has reported or 30 seconds pass. The constructor caps the count and builds a latch of that size.
 * syncBatchDownload empties the cache folder, starts an ImageDownloadTask for each remote URL and
 * converts each local path at once. It then waits on the latch and returns a sorted copy of the
 * collected URIs. Each task's listener writes the bytes with getFileFromBytes, picks a URI form by
 * SDK level, adds it to imageUris under the helper's lock and counts the latch down.
 */
package com.alibaba.wireless.share.micro.share.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImageDownloadHelper {


    /**
     * Every file directly inside this folder is deleted at the start of each batch.
     */
    private static final String SHARE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shareCache";

    private List<String> urls;
    private ArrayList<Uri> imageUris;
    private int size = 0;  // 下载多少张图

    /**
     * Created once in the constructor and never reset, so call syncBatchDownload only once per
     * instance; a second call would find the count at zero and not wait.
     */
    private CountDownLatch latch;

    public ImageDownloadHelper(List<String> urls) {
        this.urls = urls;
        // Caps the batch at nine images: 12 URLs give 9, 3 URLs give 3.
        this.size = urls.size() < 9 ? urls.size() : 9;
        latch = new CountDownLatch(size);
    }

    /**
     * 同步的多图下载
     * 批量下载图片
     */
    public ArrayList<Uri> syncBatchDownload() {
        imageUris = new ArrayList<>();

        isDirExist(SHARE_SAVE_PATH);
        for (int i = 0; i < size; i++) {
            String url = urls.get(i);

            // Anything starting with "http", which includes "https", is downloaded; every other
            // string is treated as a local file path.
            if (url.startsWith("http") || url.startsWith("https")) {
                // The index prefix keeps duplicate URLs apart: the same URL at index 0 and index 2
                // gives "0<md5>.jpg" and "2<md5>.jpg".
                String filename = SHARE_SAVE_PATH + "/" + i + MD5.getMD5(url.getBytes()) + ".jpg";
                // run() is called on this thread; it only starts the image service request, and
                // the result comes back through the listener.
                new ImageDownloadTask(url, filename, this).run();
            } else {
                // 本地图片
                File launchFile = new File(url);
                // Locked because listeners of earlier downloads may be adding to the same list.
                synchronized (this) {
                    imageUris.add(getImageUri(launchFile));
                }
                latch.countDown();
            }

        }
        try {
            // The await result is ignored, so on timeout the URIs gathered so far are returned and
            // images still downloading are left out.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ArrayList<Uri> result;
        synchronized (this) {
            // Sorted by Uri's natural order (its string form), not by URL index or finish time;
            // the copy is taken under the lock so later listeners cannot change the returned list.
            Collections.sort(imageUris);
            result = new ArrayList<>(imageUris);
        }

        return result;
    }


    /**
     * Image下载Task类， 保存图片到本地缓存地址并返回uri
     */
    public class ImageDownloadTask implements Runnable {
        private String url;
        private String filename;
        /**
         * Used as the lock object, the same monitor syncBatchDownload synchronizes on.
         */
        private final ImageDownloadHelper helper;

        public ImageDownloadTask(String url, String filename, ImageDownloadHelper helper) {
            this.url = url;
            this.filename = filename;
            this.helper = helper;
        }

        @Override
        public void run() {
            ImageService imageService = ServiceManager.get(ImageService.class);

            imageService.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    // Null or empty data adds no URI, but the latch is still counted down below.
                    if (bytes != null && bytes.length > 0) {
                        Uri uri;
                        synchronized (helper) {
                            File imageFile = getFileFromBytes(bytes, filename);
                            // A failed write leaves this image out of the result.
                            if (imageFile == null) {
                                uri = null;
                            } else if (Build.VERSION.SDK_INT >= 24) {
                                try {
                                    // From SDK 24, the file is copied into the media store and its
                                    // content URI used; a null path or a FileNotFoundException
                                    // falls back to a FileProvider URI with authority
                                    // "<package>.fileProvider".
                                    String imagePath = MediaStore.Images.Media.insertImage(AppUtil.getApplication()
                                            .getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
                                    uri = imagePath != null ? Uri.parse(imagePath) : FileProvider.getUriForFile(AppUtil.getApplication(), AppBaseUtil.getApplication().getPackageName() + ".fileProvider", imageFile);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    uri = FileProvider.getUriForFile(AppUtil.getApplication(), AppBaseUtil.getApplication().getPackageName() + ".fileProvider", imageFile);
                                }
                            } else {
                                uri = Uri.fromFile(imageFile);
                            }
                            if (uri != null) {
                                imageUris.add(uri);
                            }
                        }
                    }
                    // Runs for every response, successful or not, so the waiting caller is
                    // released once each image has reported.
                    latch.countDown();
                }
            });
        }
    }


    /**
     * 将图片数据落地到磁盘文件上
     *
     * @param b            图片数据
     * @param outputFile   文件名
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        BufferedOutputStream stream = null;
        File file = null;
        try {
            file = new File(outputFile);
            OutputStream outputStream;
            // 高版本系统通过MediaStore将图片保存到DCIM目录
            if (Build.VERSION.SDK_INT < 30) {
                // Below SDK 30 the bytes are written straight to outputFile.
                outputStream = new FileOutputStream(file);
            } else {
                // From SDK 30 the bytes go to a new MediaStore entry under DCIM/1688, named after
                // the file; the returned File still names outputFile.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "1688");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                ContentResolver resolver = AppUtil.getApplication().getContentResolver();
                Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                outputStream = resolver.openOutputStream(insertUri);
            }
            stream = new BufferedOutputStream(outputStream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close also gives null, even though the write itself succeeded.
                    file = null;
                }
            }
        }
        return file;
    }

    /**
     * 判断是否存在文件夹，如果存在，则删除文件夹下的文件，否则创建文件夹
     *
     * @param saveRoot 文件存放路径
     */
    public static void isDirExist(String saveRoot) {
        File file = new File(saveRoot);
        if (file.exists()) {
            // Only direct children are deleted; File.delete fails on a subfolder that is not
            // empty.
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File f : childFiles) {
                    f.delete();
                }
            }
        } else {
            // mkdir creates only the last folder level, so the parent must already exist.
            file.mkdir();
        }
    }

    private static Uri getImageUri(File screenshotImageFile) {
        Uri screenShotUri;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                String imagePath = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(),
                        screenshotImageFile.getAbsolutePath(), screenshotImageFile.getName(), null);
                // An empty or null path from insertImage falls back to the FileProvider URI.
                if (TextUtils.isEmpty(imagePath)){
                    screenShotUri = FileProvider
                            .getUriForFile(AppUtil.getApplication(),
                                    "com.alibaba.wireless.fileProvider",
                                    screenshotImageFile);
                }else{
                    screenShotUri = Uri.parse(imagePath);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                screenShotUri = FileProvider
                        .getUriForFile(AppUtil.getApplication(),
                                "com.alibaba.wireless.fileProvider",
                                screenshotImageFile);
            }
        } else {
            screenShotUri = Uri.fromFile(screenshotImageFile);
        }

        return screenShotUri;
    }

}
