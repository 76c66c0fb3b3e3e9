package app.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;

import service.ServiceLocator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class HomeBarImageCache {
    /**
     * Every method below first offers its call to this hook and, when it accepts, returns its
     * result instead of running the local body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static HomeBarImageCache instance;
    public String cacheDir;
    public final ImageService imageService;
    public final BitmapLruCache memoryCache = new BitmapLruCache();

    public static HomeBarImageCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Lazy creation with no locking, so concurrent first calls can each build a separate
        // instance.
        return InstrumentAPI.support(iSurgeon, "1") ? (HomeBarImageCache) iSurgeon.surgeon$dispatch("1", new Object[0]) : instance == null ? (instance = new HomeBarImageCache()) : instance;
    }

    public final void ensureCacheDir() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The directory is resolved only once; it comes from external cache storage, which can be
        // unavailable, and then the path is built from a null value.
        if (TextUtils.isEmpty(this.cacheDir)) {
            this.cacheDir = android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder()
                    .append(AppUtil.getApplication().getExternalCacheDir()), File.separator, "homebar");
        }
        File file = new File(this.cacheDir);
        if (file.exists()) {
            return;
        }
        // The mkdirs result is ignored, so a failure shows up later as failed file writes.
        file.mkdirs();
    }

    public final Bitmap getBitmap(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
        }
        LruCache lruCache = this.memoryCache;
        Bitmap bitmap = (Bitmap) lruCache.get(str);
        // A recycled bitmap still held by the cache counts as a miss and is reloaded.
        if (bitmap == null || bitmap.isRecycled()) {
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "4")) {
                bitmap = (Bitmap) iSurgeon2.surgeon$dispatch("4", new Object[]{this, str});
            } else {
                ensureCacheDir();
                // disk cache file is named after the url's hash code
                File file = new File(this.cacheDir, String.valueOf(str.hashCode()));
                bitmap = null;
                if (file.exists()) {
                    try {
                        // A partial or corrupt file makes decodeFile return null; the file is then
                        // deleted, so the next miss for that url downloads it again.
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
                        if (bitmap == null) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        byte[] syncDownloadImageData = this.imageService.syncDownloadImageData(str);
                        if (syncDownloadImageData != null && syncDownloadImageData.length != 0) {
                            bitmap = BitmapFactory.decodeByteArray(syncDownloadImageData, 0, syncDownloadImageData.length);
                            // The bytes are written even if decoding failed, and a failed write
                            // still closes the stream.
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                fileOutputStream.write(syncDownloadImageData);
                            } finally {
                                fileOutputStream.close();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // Null results are not cached, so failed urls are retried on every call.
                if (bitmap != null) {
                    lruCache.put(str, bitmap);
                }
            }
        }
        return bitmap;
    }

    public HomeBarImageCache() {
        this.imageService = ServiceLocator.get(ImageService.class);
        ensureCacheDir();
    }
}
