/*
 * Implements the tiny-canvas image plugin, which saves raw image bytes to a temp file under the
 * app's install path and loads images for a canvas from several kinds of paths. Both entry points
 * first find the Page that owns the canvas, either from the load params or from the canvas
 * session's data. loadImage then routes each path by its prefix to one of three loaders. Each
 * loader reports either a bitmap result or a failed result built by triggerLoadImageFail through
 * the same callback.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadParams;
import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadResult;
import com.alibaba.mobile.tinycanvas.plugin.TinyImagePlugin;
import com.alibaba.mobile.tinycanvas.session.TinyCanvasSession;
import com.alibaba.mobile.tinycanvas.session.TinyCanvasSessionManager;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.triver_render.utils.ResourceUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.UUID;

public class ImagePluginImpl implements TinyImagePlugin {
    /**
     * Prefix for URLs that look like https but point at local files; loadImage sends them to
     * loadTinyImage rather than to the network loader.
     */
    private final String TINY_RESOURCE = "https://resource";
    /**
     * Subfolder of the install path that holds saved temp images; it is also the prefix of the
     * relative tempFilePath returned to callers.
     */
    private final String TMP_FILE_FOLDER = "gcanvas";
    /**
     * Value put under "error" in the save result when writing the file fails.
     */
    public final int WRITE_TO_FILE_FAIL = 13;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    @Override
    public void saveToTempFilePath(Map<String, Object> params, ImageSaveCallback imageSaveCallback) {
        // The "bytes" entry must hold a byte[]; a value of any other type fails this cast with
        // ClassCastException.
        byte[] imageData = (byte[]) params.get("bytes");
        // The file name is the current time in milliseconds plus a random UUID, so saves in the
        // same millisecond still get distinct names.
        String imageName = System.currentTimeMillis() + "_" + UUID.randomUUID().toString();

        // The session ID selects the canvas session whose data holds the page; if no page is
        // found, nothing is saved and the callback is not called.
        Page page = getPageRefFromTinySession((String)params.get("sessionId"));
        if (page == null) {
            TinyLogUtils.e("saveToTempFilePath page is null");
            return;
        }
        AppModel appModel = page.getApp().getData(AppModel.class);
        String installedApkPath = RVProxy.get(RVResourceManager.class).getInstallPath(appModel);
        File rootDir = new File(installedApkPath, TMP_FILE_FOLDER);
        // mkdir creates only the last folder, so the install path itself must already exist for
        // the save to succeed.
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        File tmpFilePath = new File(rootDir, imageName + ".img");
        String apFilePath = FileUtils.filePathToApUrl(tmpFilePath.getPath(), "image");

        // Success and failure both go through onSaveComplete; callers tell them apart by the
        // "error" key versus the two path keys.
        if (H5FileUtil.copyToFile(new ByteArrayInputStream(imageData), tmpFilePath)) {
            JSONObject ret = new JSONObject();
            ret.put("apFilePath", apFilePath);
            // tempFilePath is relative to the install path, e.g. "gcanvas/<name>.img",
            // unlike apFilePath, which is a full ap URL.
            ret.put("tempFilePath", TMP_FILE_FOLDER + "/" + tmpFilePath.getName());
            imageSaveCallback.onSaveComplete(ret);
        } else {
            JSONObject ret = new JSONObject();
            ret.put("error", WRITE_TO_FILE_FAIL);
            imageSaveCallback.onSaveComplete(ret);
        }
    }

    @Override
    public void loadImage(TinyImageLoadParams params, final ImageLoadCallback imageLoadCallback) {
        TinyLogUtils.i(String.format("ImagePluginImpl loadImage:path=%s,session=%s,extParam=%s", params.path, params.sessionId, params.extParams));
        final String path = params.path;
        Page page = null;

        Map<String, Object> extParams = params.extParams;

        // Page lookup order: an explicit "h5pageReference" in extParams wins, and if it is missing
        // or null the page is taken from the canvas session instead.
        if (extParams != null && extParams.containsKey("h5pageReference")) {
            page = (Page) extParams.get("h5pageReference");
        } else {
            TinyLogUtils.e("extParams don't contains h5page");
        }
        if (page == null) {
            TinyLogUtils.i("ImagePluginImpl loadImage:the session id "+ params.sessionId);
            page = getPageRefFromTinySession(params.sessionId);
        }
        if (page == null) {
            TinyLogUtils.e("ImagePluginImpl loadImage:page is null ");
            // With no page, loading stops here after logging, and the callback is not called.
            return;
        }
        if (TextUtils.isEmpty(path)) {
            TinyLogUtils.i("ImagePluginImpl loadImage fail:path is empty");
            if (imageLoadCallback != null) {
                // An empty path is reported with a result whose path is the empty string.
                imageLoadCallback.onLoadComplete(new TinyImageLoadResult(""));
            }
        } else {
            loadImage(page, path, imageLoadCallback);
        }
    }

    // Package-local paths and tiny resource URLs load from the app; other http(s)/data URLs go through the CDN loader.
    private void loadImage(Page page, String path, ImageLoadCallback imageLoadCallback) {
        if (path.startsWith("apml")) {
            loadAPFile(path, imageLoadCallback);
        } else if (((path.indexOf("http://") != 0 && path.indexOf("https://") != 0) && path.indexOf("data:") != 0) || path.indexOf(TINY_RESOURCE) == 0) {
            loadTinyImage(page, path, imageLoadCallback);
        } else {
            loadImageFromCDN(page, path, imageLoadCallback);
        }
    }

    /**
     * Hands the URL to ResourceUtils together with the app; a null bitmap in onFinish is reported
     * as a failure.
     */
    private void loadImageFromCDN(Page page, final String path, final ImageLoadCallback imageLoadCallback) {
        ResourceUtils.loadImage(page.getApp(), path, new ResourceUtils.ImageCallback() {
            @Override
            public void onFinish(Bitmap bitmap) {
                if (bitmap != null) {
                    TinyImageLoadResult imageLoadResult = new TinyImageLoadResult(path, bitmap);
                    imageLoadCallback.onLoadComplete(imageLoadResult);
                } else {
                    triggerLoadImageFail(path, imageLoadCallback);
                }
            }
        });
    }

    /**
     * There are two local sources. TINY_RESOURCE URLs are mapped to a file path and decoded
     * directly, and a missing file leaves the bitmap null. Other paths are resolved inside the app
     * package by ResourceUtils.
     */
    private void loadTinyImage(Page page, final String path, final ImageLoadCallback imageLoadCallback) {
        Bitmap bitmap = null;
        if (path.indexOf(TINY_RESOURCE) == 0) {
            String filePath = FileUtils.apUrlToFilePath(path);
            File file = new File(filePath);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }
        } else {
            bitmap = ResourceUtils.getInternalBitmap(page.getApp(), path);
        }

        // Any null bitmap, whether from a missing file, a failed decode or a missing package
        // resource, becomes a failed result.
        if (bitmap != null) {
            imageLoadCallback.onLoadComplete(new TinyImageLoadResult(path, bitmap));
        } else {
            triggerLoadImageFail(path, imageLoadCallback);
        }
    }

    /**
     * 触发加载图片失败
     * <p>
     * 请使各个地方的返回处理保持一致
     * error-> TinyImageLoadResult ( success = false )
     */
    private void triggerLoadImageFail(final String path, final ImageLoadCallback imageLoadCallback) {
        TinyImageLoadResult imageLoadResult = new TinyImageLoadResult(path);
        imageLoadResult.success = false;

        imageLoadCallback.onLoadComplete(imageLoadResult);
    }

    /**
     * apml paths are mapped to a file path and fetched asynchronously by Phenix; both the success
     * and the failure listener end in the callback.
     */
    private void loadAPFile(final String path, final ImageLoadCallback imageLoadCallback) {
        String filePath = FileUtils.apUrlToFilePath(path);
        Phenix.instance().load(filePath).succListener(new IPhenixListener<SuccPhenixEvent>() {

            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // Intermediate (progressive) frames are ignored; only the final frame reports
                // a result.
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                    if (bitmap != null) {
                        TinyImageLoadResult imageLoadResult = new TinyImageLoadResult(path, bitmap);
                        imageLoadCallback.onLoadComplete(imageLoadResult);
                    } else {
                        triggerLoadImageFail(path, imageLoadCallback);
                    }
                } else if (!succPhenixEvent.isIntermediate()) {
                    triggerLoadImageFail(path, imageLoadCallback);
                }

                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {

            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                triggerLoadImageFail(path, imageLoadCallback);
                return false;
            }
        }).fetch();
    }

    /**
     * Returns the page stored under "H5_PAGE_REF" in the session data, or null when the session ID
     * is unknown or the key is absent.
     */
    private Page getPageRefFromTinySession(String session) {
        TinyCanvasSession tinyCanvasSession = TinyCanvasSessionManager.getInstance().getCanvasSession(session);

        if (tinyCanvasSession != null) {
            Map<String, Object> sessionData = tinyCanvasSession.getSessionData();
            if (sessionData.containsKey("H5_PAGE_REF")) {
                return (Page) sessionData.get("H5_PAGE_REF");
            }
        }
        return null;
    }
}
