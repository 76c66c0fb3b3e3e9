/*
 * Saves remote images into a 1688SaveImage folder on external storage and loads thumbnails into
 * ImageViews. The public permissionAndDownload entry points first request write-storage
 * permission. When it is granted, they move the work onto AliThreadPool, sending a single URL to
 * downFile and other lists to downloadImage, which runs BatImgDownloadTask and announces the saved
 * paths by local broadcast. When permission is denied, the user gets either a toast or a prompt
 * toward the settings screen. loadImage is independent: existing local files are decoded through
 * LocalPhotoLoader, and anything else goes to ImageService.
 */
package com.alibaba.wireless.detail.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.util.BatImgDownloadTask;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.application.common.ApmManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ImageUtil {

    /**
     * Downloads one URL into a new .jpg file with blocking network and disk I/O, so it is reached
     * from a pool thread. On any error it deletes the partial file and posts a failure toast. It
     * reports success only if the saved file can be read as a bitmap.
     */
    private static void downFile(Context context, String fileUrl) {
        // A null or empty URL fails immediately with the save-failed toast, before any folder is
        // touched.
        if (TextUtils.isEmpty(fileUrl)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });

            return;
        }

        File dir = new File(Environment.getExternalStorageDirectory(), "1688SaveImage");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // This second exists() check catches a failed mkdirs(), e.g. storage unavailable. In that
        // case the method returns without any toast.
        if (!dir.exists()) {
            return;
        }

        // The file name is the current time in milliseconds plus .jpg.
        String filename = System.currentTimeMillis() + ".jpg";
        File outputFile = new File(dir, filename);
        InputStream in = null;
        OutputStream out = null;
        boolean saved = false;
        try {
            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            // Connect and read timeouts of 10 seconds make a stalled server throw into the catch
            // blocks, so the pool thread is not blocked indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            // 下载文件
            in = new BufferedInputStream(conn.getInputStream());
            out = new FileOutputStream(outputFile);

            // Copies in 10 KB chunks until read returns -1 at end of stream. saved is set to true
            // only after the whole loop finishes without an exception; every catch below leaves it
            // false.
            byte[] buf = new byte[10240];
            int size = 0;
            while ((size = in.read(buf)) != -1) {
                out.write(buf, 0, size);
                out.flush();
            }
            saved = true;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!saved) {
            // Removes the empty or partial file left by a failed transfer before the failure
            // toast.
            outputFile.delete();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });
            return;
        }

        try {
            // The file counts as an image only when FileUtil returns bitmap dimensions. On null,
            // nothing is broadcast and no toast is shown, while the file stays on disk.
            if (FileUtil.getBitmapDims(outputFile.getAbsolutePath()) != null) {
                context.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + outputFile.getAbsolutePath())));

                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.hase_save);
                    }
                });
            }
        } catch (Exception e) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });
        }
    }

    /**
     * Wraps the URL in a one-item list, so the list overload sends it down the downFile path.
     */
    public static void permissionAndDownload(final Context context, final String url) {
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        permissionAndDownload(context, list);
    }

    public static void permissionAndDownload(final Context context, final List<String> urls) {
        if (urls == null || urls.size() < 0) {
            return;
        }
        // Permission is requested against ApmManager's top activity, not the passed context. Both
        // the granted and denied callbacks are registered before execute() starts the request.
        PermissionHelper.buildPermissionTask(ApmManager.getTopActivity(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .setDescStr("为了使用图片保存服务，需要获得存储权限")
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {// 有权限运行这里
                        // Both download paths block, so they run on the pool rather than the
                        // permission callback. Exactly one URL uses downFile; any other count uses
                        // the batch path, which returns at once for an empty list.
                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {
                                if (urls.size() == 1) {
                                    ImageUtil.downFile(context, urls.get(0));
                                } else {
                                    ImageUtil.downloadImage(context, urls);
                                }

                            }
                        });

                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // Prefers the passed context when it is an Activity and falls back to the
                        // top activity. With neither available, the denial is dropped silently.
                        Activity activity;
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        } else {
                            activity = ApmManager.getTopActivity();
                        }
                        if (activity == null)
                            return;
                        // 本次已经拒绝过 弹toast,否则去跳设置
                        boolean showRationale = PermissionHelper.shouldShowRequestPermissionRationale(
                                activity, new String[]{
                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                });
                        // A true rationale flag means the system would still show the permission
                        // dialog again, so only a toast appears. False leads to the settings
                        // screen request instead.
                        if (showRationale) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("缺少必要权限");
                                }
                            });
                        } else {
                            // 如果是强制取消的 则给权限跳转弹窗
                            PermissionHelper.requestPermissionViaSettingScreen(activity,
                                    "未取得您的存储权限。请在应用权限设置中打开权限。",
                                    true);
                        }
                    }
                }).execute();
    }

    /**
     * Loads a thumbnail from a local path or a remote URL into imageView. For local files it
     * passes half the screen width and height as bounds to TopicLocaL.calculateTargetSize.
     */
    public static void loadImage(ImageView imageView, String thumbUrl) {
        int maxheight = DisplayUtil.getScreenHeight() / 2;
        int maxwidth = DisplayUtil.getScreenWidth() / 2;
        TopicLocaL.TargetSize targetsize = null;

        if (!TextUtils.isEmpty(thumbUrl)
                && !thumbUrl.contains("http://")
                && !thumbUrl.contains("https://")) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without decoding pixels. If the file
            // can't be decoded, BitmapFactory sets both to -1 before calculateTargetSize sees
            // them.
            option.inJustDecodeBounds = true;
            option.inScaled = false;
            BitmapFactory.decodeFile(thumbUrl, option);

            targetsize = TopicLocaL.calculateTargetSize(maxwidth, maxheight, option.outWidth, option.outHeight);
        }

        // Fallback resize used when no local target size was computed, e.g. for a remote URL.
        int targetWidth = DisplayUtil.getScreenWidth() / 2;
        int targetHeight = DisplayUtil.getScreenWidth() / 2;
        if (targetsize != null) {
            targetWidth = targetsize.width;
            targetHeight = targetsize.height;
        }

        if (!TextUtils.isEmpty(thumbUrl)) {
            // A path that exists on disk is decoded by LocalPhotoLoader with the computed resize.
            // Any other string, remote or missing locally, is handed to ImageService.
            if (new File(thumbUrl).exists()) {
                try {
                    Request requestLoad = new Request.Builder(thumbUrl, R.drawable.wave_default_error)
                            .setBitmapType(Request.ORIGINAL).resize(targetWidth, targetHeight).build();
                    LocalPhotoLoader.getInstance().intoView(imageView, requestLoad);
                } catch (Exception e) {
                    // noinspection ConstantConditions
                    if (Global.isDebug()) {
                        throw e;
                    }
                }
            } else {
                ImageService imageervice = ServiceManager.get(ImageService.class);
                imageervice.bindImage(imageView, thumbUrl, R.drawable.wave_default_error, 0, 0);
            }
        }
    }

    /**
     * Batch-saves several URLs into the same folder through BatImgDownloadTask. It collects the
     * local path of each successful item and reports once when the task finishes.
     */
    private static void downloadImage(final Context context, List<String> pickedImageUrls) {
        if (pickedImageUrls == null || pickedImageUrls.size() == 0) {
            return;
        }

        // size is fixed before the download starts so onTaskFinish can compare it with the count
        // of successful paths. For example, 3 URLs with 2 successes give the failure toast, yet
        // the 2 paths are still broadcast.
        final int size = pickedImageUrls.size();
        final ArrayList<String> downloadPath = new ArrayList<String>(size);
        // Built with a trailing slash; it names the same folder downFile writes to.
        String path = Environment.getExternalStorageDirectory() + "/" + "1688SaveImage" + "/";
        final BatImgDownloadTask bat = new BatImgDownloadTask(context, path, pickedImageUrls);

        ToastUtil.showToast("正在下载...");
        bat.setDownloadListener(new BatImgDownloadTask.DownloadListener() {
            int index = 0;

            @Override
            public void onTaskStart() {
            }

            @Override
            public void onItemDownloadStart(String item_source) {
            }

            @Override
            public void onItemDownloadSuccess(String item_source, String item_local) {
                // Success callbacks append to the shared downloadPath list, which onTaskFinish
                // later reads and broadcasts.
                downloadPath.add(item_local);
            }

            @Override
            public void onItemDownloadFailed(String item_source, int errorCode) {
                ToastUtil.showToast("Download Fail" + errorCode);
            }

            @Override
            public void onTaskFinish() {
                // The final toast and broadcast are posted through Handler_ instead of running
                // directly in the listener callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The success toast appears only when every item was saved.
                        if (downloadPath.size() == size) {
                            ToastUtil.showToast("下载成功");
                        } else {
                            ToastUtil.showToast(R.string.save_fail);
                        }

                        // Receivers registered with LocalBroadcastManager for ACTION_PICK_DOWNLOAD
                        // get the saved local paths under KEY_DOWNLOAD_URL_ARRAY. The list can be
                        // partial, or empty, when items failed.
                        Intent intent = new Intent("ACTION_PICK_DOWNLOAD");
                        intent.putStringArrayListExtra("KEY_DOWNLOAD_URL_ARRAY", downloadPath);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                });
            }
        });

        // The in-progress toast above is shown before the task starts. The listener reports
        // everything that happens after this point.
        AliThreadPool.runInBackground(bat);
    }
}
