/*
 * Picks images and text colors for face-verification views according to a theme, and prefetches
 * theme image files into app storage. One shared instance holds the context, the current theme
 * name and two parsed JSON configs. themeConfig is the per-theme asset config chosen by setTheme
 * and is used to find downloadable files. defaultConfig is facetheme/theme.json, loaded once by
 * loadDefaultConfig and used for colors. setImageByKey tries a chain of bundled and downloaded
 * sources for each key. startDownload builds a queue of theme files not yet valid under
 * filesDir/theme/ and drains it with up to concurrentCount downloader chains. setContext, setTheme
 * and loadDefaultConfig are expected to run before the apply and setImage calls.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.util.FileUtil;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.R;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可视化
 * 多主题，主题配置，图片资源 自动下载
 *
 */
public class FaceThemeManager {

    /**
     * Lazy, unsynchronized singleton. setContext must be called before any asset or file access,
     * or the calls fail inside their catch blocks.
     */
    private static FaceThemeManager instance;

    /**
     * Starts as the default theme and is read by resolveResId and by the theme-specific steps of
     * setImageByKey. setTheme stores any name here, even one that has no config.
     */
    private String currentTheme = Setting.DEFAULT_THEME;

    /**
     * Read only by findFileInfo. It is null for the default theme and for unknown themes, so image
     * downloads never happen in those cases.
     */
    private JSONObject themeConfig;
    private JSONObject defaultConfig;

    /**
     * These names also select the config asset in readConfigFromAsset. The fields are public,
     * static and not final, so reassigning one changes which theme names match.
     */
    public static String themeOrange = "orange";
    public static String themeBlue = "blue";

    /**
     * Image keys serve as the base name for png assets, as the "name" entries in a config's
     * "files" array, and as the keys matched by resolveResId.
     */
    public static String circleInnerBgKey = "face_circle_inner_bg";

    public static String navButtonKey = "face_nav_button";

    public static String topBackKey = "face_top_back";

    public static String topSoundOffKey = "face_top_sound_off";

    public static String topSoundOnKey = "face_top_sound_on";

    public static String resultFailKey = "face_result_icon_fail";

    public static String resultOkKey = "face_result_icon_ok";

    public static String waitingKey = "face_waiting";

    /**
     * Color keys are looked up as integers in defaultConfig by applyColorByKey.
     */
    public static String errorTextColorKey = "color_error_text";

    public static String buttonTextColorKey = "color_button_text";

    public static String promptTextColorKey = "color_prompt_text";

    public static String tipTextColorKey = "color_tip_text";

    protected Context context;

    /**
     * After release(), the next call builds a fresh instance with the default theme and no context
     * or configs, so setContext has to be called again.
     */
    public static FaceThemeManager getInstance() {
        if (instance == null) {
            instance = new FaceThemeManager();
        }
        return instance;
    }

    public static void release() {
        LogUtil.debug("FaceTheme", "[release] start ...");
        instance = null;
        LogUtil.debug("FaceTheme", "[release] ... end");
    }


    /**
     * The default theme clears any previous themeConfig. An unknown theme sets it to null, and
     * findFileInfo then returns null.
     */
    public void setTheme(String theme) {
        LogUtil.debug("FaceTheme", "[changeTheme] start ... --mCurrentTheme: " + theme);
        this.currentTheme = theme;
        if (!Setting.DEFAULT_THEME.equals(theme)) {
            themeConfig = readConfigFromAsset(theme);
            if (themeConfig == null) {
                LogUtil.e("mConfig == null");
            }
        } else {
            themeConfig = null;
        }
        LogUtil.debug("FaceTheme", "[changeTheme] ... end");
    }


    /**
     * Shared by every downloader chain started by the latest startDownload. A new call replaces
     * it, so chains from an earlier call move on to polling the new queue.
     */
    private ConcurrentLinkedQueue<Bundle> downloadQueue;

    /**
     * 开始下载
     */
    public void startDownload(String theme, int concurrentCount) {
        LogUtil.debug("FaceTheme", "[downloadTheme] start ... --theme: " + theme + " concurrentCount: " + concurrentCount);
        try {
            downloadQueue = buildDownloadQueue(theme);
            LogUtil.debug("FaceTheme", "... downloadQueue=" + downloadQueue);
            final int size = downloadQueue.size();
            // Starts min(concurrentCount, queue size) chains. For example, 5 missing files with
            // concurrentCount 2 start two downloaders, and each one polls the next file when its
            // current download finishes. A concurrentCount of zero or less starts none.
            for (int i = 0; i < concurrentCount && i < size; i++) {
                downloadNext(new FileDownloader2(context));
            }
        } catch (Throwable t) {
            LogUtil.error("FaceTheme", t);
        }
        LogUtil.debug("FaceTheme", "[downloadTheme] ... end");
    }

    /**
     * Re-reads the theme config from assets instead of using themeConfig, so it does not depend on
     * setTheme. Since readConfigFromAsset knows only blue and orange, and orange is excluded here,
     * only the blue theme can produce entries.
     */
    public ConcurrentLinkedQueue<Bundle> buildDownloadQueue(String theme) {
        LogUtil.debug("FaceTheme", "[ConcurrentLinkedQueue] start ... --theme: " + theme);
        ConcurrentLinkedQueue<Bundle> downloadQueue = new ConcurrentLinkedQueue<>();
        // The default and orange themes always yield an empty queue.
        if (Setting.DEFAULT_THEME.equals(theme) || themeOrange.equals(theme)) {
            // 默认主题 和 橙色主题 ，不下载资源
        } else {
            try {
                JSONObject mConfig = readConfigFromAsset(theme);
                if (mConfig == null) {
                    LogUtil.debug("FaceTheme", "... mConfig == null, " + mConfig);
                    return downloadQueue;
                }
                // A config with no "files" array throws here and is caught, leaving an empty
                // queue. An error partway through the loop keeps the entries already added.
                JSONArray filesArray = mConfig.getJSONArray("files");
                if (filesArray != null) {
                    for (int i = 0; i < filesArray.length(); i++) {
                        Bundle fileInfo = parseFileInfo(filesArray.getJSONObject(i));
                        String fileName = fileInfo.getString("name") + "." + fileInfo.getString("type");
                        // Target is filesDir/theme/name.type, e.g.
                        // ".../files/blue/face_top_back.png". A file is queued only if checkFile
                        // does not report it as OK; size is -1 when the JSON gives none.
                        String filePath = getThemeDirPath(theme) + fileName;
                        fileInfo.putString("path", filePath);
                        int status = FileDownloader2.checkFile(filePath, fileInfo.getInt("size", -1));
                        if (status != FileDownloader2.STATUS_OK) {
                            downloadQueue.add(fileInfo);
                        }
                    }
                }
            } catch (Throwable t) {
                LogUtil.error("FaceTheme", t);
            }
            LogUtil.debug("FaceTheme", "[ConcurrentLinkedQueue] ... end");
        }
        return downloadQueue;
    }


    /**
     * Returns this so calls can be chained, as in getInstance().setContext(ctx).
     */
    public FaceThemeManager setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Loaded once. On failure it stays null and is retried on the next call, while applyColorByKey
     * does nothing.
     */
    public void loadDefaultConfig() {
        if (defaultConfig == null) {
            try {
                byte[] data = FileUtil.getAssetsData(context, "facetheme/theme.json");
                if (data != null) {
                    // The bytes are decoded with the platform default charset.
                    String config = new String(data);
                    defaultConfig = new JSONObject(config);
                }
            } catch (Throwable t) {
                LogUtil.error("FaceTheme", t);
            }
        }
    }

    /**
     * Only TextView instances change. Other views, missing keys and a not-yet-loaded config are
     * all ignored, and a value that is not an integer throws and is caught.
     */
    public void applyColorByKey(View view, String key) {
        try {
            if (defaultConfig == null) {
                return;
            }
            if (defaultConfig.has(key)) {
                int color = defaultConfig.getInt(key);
                setTextColor2(view, color);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Lookup order: assets facetheme/key.png, then a built-in drawable, then assets
     * facetheme/theme/key.png, then an already downloaded file, else an async download applied on
     * success. A failed download leaves the view unchanged.
     */
    public void setImageByKey(final View view, final String key) {
        LogUtil.debug("FaceTheme", "[setImageBitmap] start ... --key: " + key);
        try {
            // This first lookup ignores the current theme, so a facetheme/key.png asset overrides
            // every theme.
            byte[] data = FileUtil.getAssetsData(context, "facetheme/" + key + ".png");
            if (data != null) {
                LogUtil.d("setImageBitmap assets/facetheme/" + key + ".png exist");
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    setViewBitmap(view, bitmap);
                    return;
                }
            }
        } catch (Throwable t) {
            LogUtil.error("FaceTheme", t);
        }

        try {
            int resId = resolveResId(key);
            // resolveResId returns -1 when there is no built-in drawable, so only real resource
            // ids pass this check.
            if (resId > 0) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(resId);
                } else {
                    view.setBackgroundResource(resId);
                }
                return;
            }

            try {
                byte[] data = FileUtil.getAssetsData(context, "facetheme/" + currentTheme + "/" + key + ".png");
                if (data != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        setViewBitmap(view, bitmap);
                        return;
                    }
                }
            } catch (Throwable t) {
                LogUtil.error("FaceTheme", t);
            }

            // The local path is built from currentTheme, which matches the layout that
            // buildDownloadQueue uses for the same theme.
            Bundle fileInfo = findFileInfo(key);
            if (fileInfo != null) {
                String fileName = fileInfo.getString("name") + "." + fileInfo.getString("type");
                String fileUrl = fileInfo.getString("url");
                String filePath = getThemeDirPath(currentTheme) + fileName;
                int size = fileInfo.getInt("size", -1);
                int status = FileDownloader2.checkFile(filePath, size);
                if (status == FileDownloader2.STATUS_OK) {
                    // decodeFile returns null for a file it cannot decode, and that null is still
                    // passed on to setViewBitmap.
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    setViewBitmap(view, bitmap);
                } else {
                    // The view and key are final so that the callback can apply the bitmap after
                    // the download finishes. A failed download leaves the view as it was.
                    new FileDownloader2(context).download(fileUrl, filePath, size, null, new FileDownloader2.DownloadCallback() {
                        @Override
                        public void onError(int code, String msg, String location, int localSize) {
                            // do nothing
                        }

                        @Override
                        public void onSuccess(String location, String localPath, int localSize) {
                            // Decodes from the path reported by the downloader rather than from
                            // the filePath computed above.
                            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                            setViewBitmap(view, bitmap);
                        }
                    });
                }
            }
        } catch (Throwable t) {
            LogUtil.error("FaceTheme", t);
        }
        LogUtil.debug("FaceTheme", "[setImageBitmap] ... end");
    }

    private JSONObject readConfigFromAsset(String theme) {
        JSONObject config = null;
        LogUtil.debug("FaceTheme", "[readConfigFromAsset] start ... --theme: " + theme);
        String assetKey;
        // Only blue and orange map to config assets. Any other name returns null.
        if (themeBlue.equals(theme)) {
            assetKey = "theme_blue.json";
        } else if (themeOrange.equals(theme)) {
            assetKey = "theme_orange.json";
        } else {
            LogUtil.debug("FaceTheme", "... UnknownTheme:" + theme);
            return config;
        }
        try {
            byte[] data = FileUtil.getAssetsData(context, assetKey);
            // Missing asset data throws here, is logged, and null is returned.
            String themeConfig = new String(data);
            config = new JSONObject(themeConfig);
        } catch (Throwable t) {
            LogUtil.error("FaceTheme", t);
            LogUtil.debug("FaceTheme", "[readConfigFromAsset] ... end");
        }
        return config;
    }


    /**
     * Missing names become an empty string, so such an entry maps to a file named ".png" under the
     * default type.
     */
    private Bundle parseFileInfo(JSONObject fileObject) {
        Bundle fileInfo = new Bundle();
        fileInfo.putString("name", fileObject.optString("name"));
        // Defaults: type "png", size -1, md5 and url empty.
        fileInfo.putString("type", fileObject.optString("type", "png"));
        fileInfo.putInt("size", fileObject.optInt("size", -1));
        fileInfo.putString("md5", fileObject.optString("md5", ""));
        fileInfo.putString("url", fileObject.optString("url", ""));
        return fileInfo;
    }

    /**
     * Returns the first entry whose name equals resName, so later duplicates are ignored.
     */
    private Bundle findFileInfo(String resName) {
        try {
            // A null themeConfig or a missing "files" array ends in the catch block and returns
            // null.
            JSONArray filesArray = themeConfig.getJSONArray("files");
            for (int i = 0; i < filesArray.length(); i++) {
                JSONObject fileObject = filesArray.getJSONObject(i);
                String name = fileObject.optString("name", "");
                if (name.equals(resName)) {
                    return parseFileInfo(fileObject);
                }
            }
        } catch (Throwable t) {
            LogUtil.error("FaceTheme", t);
        }
        return null;
    }

    /**
     * ConcurrentLinkedQueue.poll is atomic, so two chains never take the same entry. An empty
     * queue makes poll return null, which ends the chain.
     */
    private void downloadNext(final FileDownloader2 downloader) {
        LogUtil.debug("FaceTheme", "[doDownload] start ...");
        try {
            Bundle fileInfo = downloadQueue.poll();
            if (fileInfo != null) {
                String fileName = fileInfo.getString("name") + "." + fileInfo.getString("type");
                String fileUrl = fileInfo.getString("url");
                // Uses the "path" that buildDownloadQueue stored, so the target stays fixed to the
                // theme the queue was built for.
                String filePath = fileInfo.getString("path");
                int size = fileInfo.getInt("size", -1);
                int status = FileDownloader2.checkFile(filePath, size);
                // Files already present are skipped by recursing straight to the next queue entry
                // with the same downloader.
                if (status == FileDownloader2.STATUS_OK) {
                    // 如果文件已经存在，不需要更新
                    downloadNext(downloader);
                    return;
                }

                downloader.download(fileUrl, filePath, size, null, new FileDownloader2.DownloadCallback() {
                    @Override
                    public void onError(int code, String msg, String location, int localSize) {
                        LogUtil.e("download onError, error=" + code + ", url=" + msg);
                        LogUtil.debug("FaceTheme", "... download onError --error: " + code + " url: " + msg);
                        // Each downloader chains to the next file from its own callback, whether
                        // the last download failed or succeeded.
                        if (downloadQueue != null && downloadQueue.size() > 0) {
                            downloadNext(downloader);
                        }
                    }

                    @Override
                    public void onSuccess(String location, String localPath, int localSize) {
                        LogUtil.debug("FaceTheme", "... download download onFinish");
                        if (downloadQueue != null && downloadQueue.size() > 0) {
                            downloadNext(downloader);
                        }
                    }
                });
            }
        } catch (Throwable t) {
            LogUtil.error("FaceTheme", t);
        }
        LogUtil.debug("FaceTheme", "[doDownload] ... end");

    }

    private void setViewBitmap(View view, Bitmap bitmap) {
        try {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                // Below API 16, a view that is not an ImageView gets no bitmap.
                if (Build.VERSION.SDK_INT >= 16) {
                    // The view background is replaced, so the bitmap is stretched to the view's
                    // bounds.
                    view.setBackground(new BitmapDrawable(bitmap));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * -1 means no built-in drawable. The waiting, ok and fail icons always resolve; the other keys
     * resolve only for the default theme, and the inner circle background never does.
     */
    private int resolveResId(String key) {
        // Example: with the blue theme, "face_top_back" gives -1, while "face_waiting" still
        // resolves to its drawable.
        int resId = -1;
        if (waitingKey.equals(key)) {
            resId = R.drawable.face_waiting;
        } else if (resultOkKey.equals(key)) {
            resId = R.drawable.face_result_icon_ok;
        } else if (resultFailKey.equals(key)) {
            resId = R.drawable.face_result_icon_fail;
        } else if (Setting.DEFAULT_THEME.equals(currentTheme)) {
            if (circleInnerBgKey.equals(key)) {
                // 内圈背景没有内置资源
            } else if (navButtonKey.equals(key)) {
                resId = R.drawable.face_nav_button;
            } else if (topBackKey.equals(key)) {
                resId = R.drawable.face_top_back;
            } else if (topSoundOffKey.equals(key)) {
                resId = R.drawable.face_top_sound_off;
            } else if (topSoundOnKey.equals(key)) {
                resId = R.drawable.face_top_sound_on;
            }
        }
        return resId;
    }

    /**
     * Based on internal app storage, so downloaded theme files sit under a per-theme folder there.
     */
    private String getFilesDirPath() {
        String dirPath = context.getFilesDir().getAbsolutePath();
        // Guarantees a trailing separator so theme and file names can be appended directly.
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return dirPath;
    }

    private String getThemeDirPath(String theme) {
        // Example: for "blue" this gives ".../files/blue/", to which a file name is appended
        // directly.
        return getFilesDirPath() + theme + File.separator;
    }

    /**
     * Only TextView and its subclasses, such as Button, accept a color; other views are left
     * unchanged.
     */
    private void setTextColor2(View view, int color) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextColor(color);
        }
    }


}
