/*
 * Gathers static helpers for the mini-app kit: switches read from remote config groups through the
 * IConfigProxy service, view and exposure tracking through IUserTrackProxy, URL query merging with
 * its own percent-encoder, and resolution of content and document URIs to file paths. The
 * first-favor animation flow spans several methods. getCustomFirstFavorAnimResUrl and
 * getDefaultFirstFavorAnimResUrl choose the zip URL. downloadLottieFavAnimRes extracts it into a
 * per-kind directory and then writes a marker file named by the URL's MD5 hex.
 * isLottieResFileExisted treats the animation as ready only when that marker and data.json are
 * both present. The class keeps no mutable state, and each config check asks the proxy again on
 * every call.
 */
package com.alibaba.triver.kit.api.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IUserTrackProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtils {

    private static final String TAG = "TriverKitApi.CommonUtils";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Reads forbidLYInitJSEngine from the ariver_common_config group, not the triver_common_config
     * group used further down. Only the exact string "true" gives true; a missing group, an empty
     * value or any thrown error yields false.
     */
    public static boolean isForbidLYInitJSEngine() {
        try {
            Map<String, String> triverSwitchesMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
            if (triverSwitchesMap != null) {
                String forbids = triverSwitchesMap.get("forbidLYInitJSEngine");
                if (!TextUtils.isEmpty(forbids)) {
                    return "true".equals(forbids);
                }
            }
        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * 解析颜色值
     *
     * @param color 颜色字符串
     * @return 颜色
     */
    @ColorInt
    public static int parseColor(String color) {
        // Tries the platform's color syntax first, for example "#FF0000" or a color name, then
        // falls back to a plain decimal integer such as "16711680". If both fail, or the string is
        // empty, execution reaches the final return.
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                try {
                    return Integer.parseInt(color);
                } catch (Exception e1) {
                    RVLogger.e(TAG, "parseColor", e1);
                }
            }
        }
        // Color.alpha(Color.TRANSPARENT) evaluates to 0, so a failed parse returns the same value
        // as a fully transparent color.
        return Color.alpha(Color.TRANSPARENT);
    }


    /**
     * 判断是否debug版本的APK
     *
     * @param context 上下文
     * @return true表示debuggable
     */
    public static boolean isApkDebug(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // The application context is cast to Application; if it is not one, the
            // ClassCastException is caught and the method answers false.
            ApplicationInfo info =
                    ((Application) context.getApplicationContext())
                            .getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * dp 转 px
     *
     * @param context the context
     * @param dp 需要转换的值
     * @return result
     */
    public static int dip2px(Context context, float dp) {
        if(context == null){
            return 0;
        }
        // The result is truncated toward zero rather than rounded: 25dp at density 2.75 gives
        // 68.75, returned as 68. A null context returns 0.
        float density = context.getResources().getDisplayMetrics().density;
            return (int) (dp * density);
    }

    /**
     * 读取内部属性
     */
    public static String get(String paramString) {
        // Returns an empty string when the reflective lookup of android.os.SystemProperties or its
        // get(String) method throws. Because get is static, the created instance only serves as
        // the receiver passed to invoke.
        String str = "";
        try {
            Class localClass = Class.forName("android.os.SystemProperties");
            Object localObject = localClass.newInstance();
            Method localMethod = localClass.getMethod("get", new Class[]{String.class});
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = paramString;
            str = (String) localMethod.invoke(localObject, arrayOfObject);
        } catch (Exception e) {}
        return str;
    }

    /**
     * 获取状态栏高度
     *
     * @param context the context
     * @return the status bar height
     */
    public static int getStatusBarHeight(Context context) {
        // The 25dp value is computed first as the fallback. It is returned whenever the reflective
        // lookup of the system dimension fails, including for a null context, where dip2px gives 0
        // and the later getResources call throws.
        int px_25 = dip2px(context,25);
        /*
         * 读取内部属性 status_bar_height
         */
        try {
            Class localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            // Reads the integer resource id of status_bar_height from the internal dimen class,
            // then converts it to pixels with the app's own resources.
            Field field = localClass.getField("status_bar_height");
            String str = field.get(localObject).toString();
            int height2 = Integer.parseInt(str);
            return context.getResources().getDimensionPixelSize(height2);
        } catch (Exception e1) {
        }
        return px_25;
    }

    /**
     * Stores the app id under both miniapp_id and appId, plus the hash part of the page path, then
     * sends a control hit named "Button-" plus pageSpmB. page.getApp() must be non-null. Does
     * nothing when no tracking proxy is registered.
     */
    public static void commitViewHit(Page page, String pageSpmB, Pair<String, String>... extraPairs) {
        if (page == null) {
            return;
        }
        IUserTrackProxy userTrackProxy = RVProxy.get(IUserTrackProxy.class);
        if (userTrackProxy != null){
            Map<String, String> props = new HashMap<>();
            props.put("miniapp_id", page.getApp().getAppId());
            props.put("appId", page.getApp().getAppId());
            props.put("currentPagePath", UrlUtils.getHash(page.getPagePath()));
            props.put("SDKVersion", "2.0");
            // Extra pairs are put after the fixed keys, so a pair reusing a key such as appId
            // replaces the fixed value.
            if (extraPairs != null) {
                for (Pair<String, String> kv : extraPairs) {
                    props.put(kv.first, kv.second);
                }
            }
            userTrackProxy.controlHit("Button-" + pageSpmB, props);
        }
    }

    /**
     * Registers exposure tracking for the view with miniapp_id plus the extra pairs as properties.
     * A null app or a missing tracking proxy makes it a no-op.
     */
    public static void setExposureTag(TinyApp app, View view, String pageSpmB, String spmType, Pair<String, String>... extraPairs) {
        if (app == null) {
            return;
        }
        IUserTrackProxy userTrackProxy = RVProxy.get(IUserTrackProxy.class);
        if (userTrackProxy != null){
            Map<String, String> props = new HashMap<>();
            props.put("miniapp_id", app.getAppId());
            if (extraPairs != null) {
                for (Pair<String, String> kv : extraPairs) {
                    props.put(kv.first, kv.second);
                }
            }
            userTrackProxy.setExposureTag(view, pageSpmB, spmType, props);
        }
    }

    /**
     * Compared against by isFeedbackApp.
     */
    public static final String FEEDBACK_APP_ID = "3000000002007701";
    /**
     * Extraction directory names passed to FileUtils.getLocalFilePath. The default animation and
     * the custom one live in separate directories, so downloading one kind never empties the
     * other's directory.
     */
    public static final String DEFAULT_LOTTIE_DIR = "WMLLottie";
    public static final String CUSTOM_LOTTIE_DIR = "CustomWMLLottie";

    /**
     * True when either a custom URL for this appId or the default URL is configured.
     */
    public static boolean hasLottieConfigUrl(String appId) {
        return !TextUtils.isEmpty(getLottieConfigUrl(appId));
    }

    /**
     * Reads the fillAppInfo query parameter of the chosen animation URL. An empty URL, a missing
     * parameter or a parse error all give false.
     */
    public static boolean hasFillAppInfo(String appId) {
        String lottieConfigUrl = getLottieConfigUrl(appId);
        if (!TextUtils.isEmpty(lottieConfigUrl)) {
            try {
                Uri lottieConfigUri = Uri.parse(lottieConfigUrl);
                // With Uri.getBooleanQueryParameter, a present value counts as false only when it
                // is "false" or "0" in any letter case, so "fillAppInfo=yes" reads as true.
                return lottieConfigUri.getBooleanQueryParameter("fillAppInfo", false);
            } catch (Exception e) {
                RVLogger.e(TAG, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Same lookup as hasFillAppInfo, for the showBtn parameter.
     */
    public static boolean hasShowBtn(String appId) {
        String lottieConfigUrl = getLottieConfigUrl(appId);
        if (!TextUtils.isEmpty(lottieConfigUrl)) {
            try {
                Uri lottieConfigUri = Uri.parse(lottieConfigUrl);
                return lottieConfigUri.getBooleanQueryParameter("showBtn", false);
            } catch (Exception e) {
                RVLogger.e(TAG, e);
                return false;
            }
        }
        return false;
    }

    /**
     * The custom URL wins when the appId is listed in config; otherwise the default is used, which
     * may itself be null.
     */
    public static String getLottieConfigUrl(String appId) {
        String url = getCustomFirstFavorAnimResUrl(appId);
        if (TextUtils.isEmpty(url)) {
            url = getDefaultFirstFavorAnimResUrl();
        }
        return url;
    }

    /**
     * True only in the custom case; a configured default URL does not count.
     */
    public static boolean isCustomLottieRes(String appId) {
        String customFirstFavorAnimResUrl = getCustomFirstFavorAnimResUrl(appId);
        return !TextUtils.isEmpty(customFirstFavorAnimResUrl);
    }

    /**
     * Mirrors the URL and directory choice of downloadLottieFavAnimRes, so the two must stay in
     * step. The animation counts as present only when the directory, the marker named by the URL's
     * MD5 and data.json all exist.
     */
    public static boolean isLottieResFileExisted(Context context, String appId) {
        String resUrl = getCustomFirstFavorAnimResUrl(appId);
        boolean isCustom = false;
        if (TextUtils.isEmpty(resUrl)) {
            resUrl = getDefaultFirstFavorAnimResUrl();
        } else {
            isCustom = true;
        }

        if (TextUtils.isEmpty(resUrl)) {
            return false;
        }

        File root = FileUtils.getLocalFilePath(context, isCustom ? CUSTOM_LOTTIE_DIR : DEFAULT_LOTTIE_DIR);
        if (!root.exists()) {
            RVLogger.d(TAG, "isLottieResFileExisted: root not exist");
            return false;
        }
        // The marker is created only after a full extraction, and its name changes with the URL. A
        // newly configured URL therefore reads as missing until it is downloaded again.
        File md5File = new File(root, md5(resUrl));
        if (!md5File.exists()) {
            RVLogger.d(TAG, "isLottieResFileExisted: md5 not existtrue");
            return false;
        }
        File dataFile = new File(root, "data.json");
        if (!dataFile.exists()) {
            RVLogger.d(TAG, "isLottieResFileExisted: data.json not exist");
            return false;
        }
        return true;
    }

    /**
     * Merges extra key=value pairs into the URI's existing query. Existing pairs are read first
     * and new ones after; a repeated key keeps its first position in the LinkedHashMap but takes
     * the later value. Example: existing "a=1&b=2" plus "b=3&c=4" gives "a=1&b=3&c=4".
     */
    public static Uri appUrlQuery(@NonNull Uri uri, String query) {
        if (TextUtils.isEmpty(query)) {
            return uri;
        }
        String[] split = query.split("&");
        if (split == null) {
            return uri;
        }

        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
            String[] keyAndValue = uri.getEncodedQuery().split("&");
            for (String kAndV : keyAndValue) {
                // Split limit 2 keeps any further '=' inside the value. A piece with no '=' at
                // all, like "flag", is dropped, while "flag=" is kept with an empty value.
                String[] appendKV = kAndV.split("=", 2);
                if (appendKV != null && appendKV.length > 1) {
                    params.put(appendKV[0], appendKV[1]);
                }
            }
        }
        for (String kAndV : split) {
            String[] appendKV = kAndV.split("=", 2);
            if (appendKV != null && appendKV.length > 1) {
                params.put(appendKV[0], appendKV[1]);
            }
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // Values are URL-decoded and then re-encoded so that input already encoded is not
                // encoded twice: "x%20y" becomes "x y" and back to "x%20y", and "+" decodes to a
                // space that is written as "%20". Keys are encoded without decoding first. A
                // malformed escape makes decode throw, and the raw value is encoded instead.
                sb.append(encode(entry.getKey())).append("=").append(encode(URLDecoder.decode(entry.getValue(), "UTF-8"))).append("&");
            } catch (Exception e) {
                sb.append(encode(entry.getKey())).append("=").append(encode(entry.getValue())).append("&");
            }
        }
        // Drops the trailing '&'. When no pairs survive, the query is set to an empty string.
        return uri.buildUpon().encodedQuery(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "").build();
    }

    /**
     * Same merge as the string overload, with three differences. Existing parameters are read
     * decoded via getQueryParameter, which yields only the first value of a repeated name. Each
     * start parameter is taken in its string form and overrides a URI parameter with the same key.
     * A null startParams returns the URI unchanged.
     */
    public static Uri appUrlQuery(@NonNull Uri uri, JSONObject startParams) {
        if (startParams == null) {
            return uri;
        }

        Map<String, String> params = new LinkedHashMap<>();
        Set<String> queryParamNames = uri.getQueryParameterNames();
        for (String queryParamName : queryParamNames) {
            params.put(queryParamName, uri.getQueryParameter(queryParamName));
        }

        Set<String> startParamKeys = startParams.keySet();
        for (String key : startParamKeys) {
            params.put(key, startParams.getString(key));
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(encode(entry.getKey())).append("=").append(encode(entry.getValue())).append("&");
        }
        return uri.buildUpon().encodedQuery(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "").build();
    }


    private static final String DEFAULT_ENCODING = "UTF-8";
    private static final int NOT_FOUND = -1;

    /**
     * Convert a byte to hex digit.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E',
            'F'};

    /**
     * Percent-encodes every character outside A-Z, a-z, 0-9 and _-.~ as UTF-8 bytes with uppercase
     * hex. It works in runs: a run of allowed chars is copied, then a run of disallowed chars is
     * encoded together, so surrogate pairs stay intact. Trace for "a b": the first scan stops at
     * index 1, "a" is copied, the space run encodes to "%20", and the next scan reaches the end
     * and appends "b", giving "a%20b". A string needing no encoding is returned as the same
     * instance; null returns null.
     */
    public static String encode(final String pString) {
        if (pString == null) {
            return null;
        }

        StringBuilder outBuffer = null;
        int inputCurrentPosition = 0;
        int max = pString.length();

        while (inputCurrentPosition < max) {
            int nextToProcess = inputCurrentPosition;
            // starting from current, lets advance to next position which needs encoding (Skip allowed chars)
            while (nextToProcess < max) {
                char currentChar = pString.charAt(nextToProcess);
                if (isAllowed(currentChar)) {
                    nextToProcess++;
                } else {
                    break;
                }
            }

            // Reaching the end with inputCurrentPosition still 0 means nothing was encoded and no
            // buffer exists. Otherwise an earlier pass has already created outBuffer.
            if (nextToProcess == max) {
                if (inputCurrentPosition == 0) {
                    return pString;
                } else {
                    outBuffer.append(pString, inputCurrentPosition, max); // Add last chunk from input
                    return outBuffer.toString();
                }
            } else {
                if (outBuffer == null) {
                    outBuffer = new StringBuilder();
                }

                // Found a char which needs encoding.
                if (nextToProcess > inputCurrentPosition) {
                    outBuffer.append(pString, inputCurrentPosition, nextToProcess); // Add recent chunk from input
                }

                inputCurrentPosition = nextToProcess;

                // Find next character
                while (nextToProcess < max) {
                    char currentChar = pString.charAt(nextToProcess);
                    if (!isAllowed(currentChar)) {
                        nextToProcess++;
                    } else {
                        break;
                    }
                }

                String toEncode = pString.substring(inputCurrentPosition, nextToProcess);

                try {
                    byte[] bytes = toEncode.getBytes(DEFAULT_ENCODING);

                    for (byte aByte : bytes) {
                        outBuffer.append('%');
                        // Masking with 0xF0 before shifting removes the sign extension of negative
                        // bytes. Byte 0xC3 (-61) gives index 12, 'C', then 3, so "é" (UTF-8 C3 A9)
                        // becomes "%C3%A9".
                        outBuffer.append(HEX_DIGITS[(aByte & 0xF0) >> 4]);
                        outBuffer.append(HEX_DIGITS[aByte & 0xF]);
                    }
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not expected to
                    // run.
                    throw new AssertionError(e);
                }

                inputCurrentPosition = nextToProcess;
            }
        }

        return outBuffer != null ? outBuffer.toString() : pString;
    }

    /**
     * Allows ASCII letters, digits and the four marks _ - . ~. Everything else, including space,
     * '+', '/' and non-ASCII characters, gets encoded.
     */
    private static boolean isAllowed(char aChar) {
        return ((aChar >= 'A') && (aChar <= 'Z')) || ((aChar >= 'a') && (aChar <= 'z')) || ((aChar >= '0') && (aChar <= '9')) || ("_-.~".indexOf(aChar) != NOT_FOUND);
    }

    /**
     * Exact string match; a null appId gives false.
     */
    public static boolean isFeedbackApp(String appId) {
        return TextUtils.equals(FEEDBACK_APP_ID, appId);
    }

    /**
     * When isWindmillApp is true, returns the start URL with the page path appended as _wml_path.
     * Otherwise it takes ori_url from the start params and uses the middle segment of the page
     * path split on '#', which must have more than two segments. "a#/home#x" yields page=/home,
     * while "index#/home" has only two segments and leaves the result null. Any exception is
     * logged and also gives null.
     */
    public static String buildFeedBackFromPage(final Page page) {
        String fromPage = null;
        try {
            if (page != null && page.getApp() != null && page.getApp().isWindmillApp()) {
                String startUrl = page.getApp().getStartUrl();
                String path = page.getPagePath();
                Uri uri = Uri.parse(startUrl).buildUpon().appendQueryParameter("_wml_path", path).build();
                fromPage = uri.toString();
            } else if (page != null && page.getApp() != null) {
                String oriUrl = page.getApp().getStartParams().getString("ori_url");
                String path = page.getPagePath();
                String[] split = path.split("#");
                if (split != null && split.length > 2) {
                    Uri uri = Uri.parse(oriUrl).buildUpon().appendQueryParameter("page", split[1]).build();
                    fromPage = uri.toString();
                }
            }
        } catch (Exception e) {
            RVLogger.w(TAG, "buildFromPage: ", e);
        }
        return fromPage;
    }

    /**
     * 根据文件的uri获取文件目录路径
     *
     * @return 文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // From KitKat on, resolution is delegated to getImageAbsolutePath. Older versions query
        // the _data column of the URI directly, and any failure, such as a null cursor or an empty
        // result, is swallowed and yields null.
        if (null == uri || null == context) {
            return null;
        }

        String path = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            path = getImageAbsolutePath(context, uri);
        } else {
            Cursor cursor = null;
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, filePathColumn,
                        null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * android 4.4及以上版本根据文件的uri获取文件目录路径
     *
     * @return 文件路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getImageAbsolutePath(Context context, Uri uri) {
        // Chooses the lookup by URI kind: document URIs by provider authority first, then plain
        // content URIs, then file URIs. Anything else, and an external-storage volume other than
        // primary, gives null.
        if (context == null || uri == null) {
            return null;
        }
        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                String docId = DocumentsContract.getDocumentId(uri);
                // External storage document ids have the form volume:relative/path, so
                // "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg".
                String[] split = docId.split(":");
                if (split == null || split.length < 2) {
                    return null;
                }
                String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }

            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                String id = DocumentsContract.getDocumentId(uri);
                if (TextUtils.isEmpty(id)) {
                    return null;
                }
                Uri contentUri;
                try {
                    // The download document id must parse as a decimal number. Any other id makes
                    // Long.valueOf throw, and null is returned.
                    contentUri = ContentUris
                            .withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(id)
                            );
                } catch (NumberFormatException e) {
                    return null;
                }
                if (contentUri == null) {
                    return null;
                }
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                String docId = DocumentsContract.getDocumentId(uri);
                if (TextUtils.isEmpty(docId)) {
                    return null;
                }
                // Media document ids look like "image:42". The part before ':' chooses the image,
                // video or audio table, and the part after it is matched against _ID.
                String[] split = docId.split(":");
                if (split.length < 2) {
                    return null;
                }
                String type = split[0];
                Uri contentUri = null;
                if (TextUtils.isEmpty(type)) {
                    return null;
                }

                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // The _ID constant is the shared "_id" column name, so one selection string serves
                // all three tables.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // For this authority, the last path segment is returned as the path instead of
            // querying the provider.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * 根据ContentProvider的uri获取文件的路径
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the _data column of the first row, or null when the cursor is null, the cursor
        // is empty or the query throws. The cursor is closed in every case.
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // The four authority checks use exact string comparison; a URI without an authority yields
        // null here and compares false.
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            return true;
        }
        return false;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        String authority = uri.getAuthority();
        if ("com.google.android.apps.photos.content".equals(authority)) {
            return true;
        }
        return false;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        String authority = uri.getAuthority();
        if ("com.android.providers.downloads.documents".equals(authority)) {
            return true;
        }
        return false;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        String authority = uri.getAuthority();
        if ("com.android.providers.media.documents".equals(authority)) {
            return true;
        }
        return false;
    }

    /**
     * Sends a favorChange global event carrying result and appId. Returns false only for a null
     * app, and true after sending.
     */
    public static boolean sendFavorChangeEvent(TinyApp app, boolean favor) {
        if (app == null) {
            return false;
        }
        JSONObject data = new JSONObject();
        data.put("result", favor);
        data.put("appId", app.getAppId());
        app.sendGlobalEvent("favorChange", data);
        return true;
    }

    /**
     * Sends a shareTarget global event with the target and appURL under "from". Returns false only
     * for a null app.
     */
    public static boolean sendShareTarget(TinyApp app,String target,String appURL) {
        if (app == null) {
            return false;
        }
        JSONObject data = new JSONObject();
        data.put("target", target);
        data.put("from", appURL);
        app.sendGlobalEvent("shareTarget", data);
        return true;
    }

    /**
     * Makes a blocking HTTP call, so it must run off the main thread. It picks the custom or
     * default URL as isLottieResFileExisted does, fetches it, empties the matching directory,
     * unzips every entry, and only then creates the MD5 marker. Any failure before that last step
     * returns false without creating a marker.
     */
    @WorkerThread
    public static boolean downloadLottieFavAnimRes(Context context, String appId) {
        FileOutputStream outputStream = null;
        InputStream responseStream = null;
        ZipInputStream inZip = null;
        String outDir;
        try {
            boolean isCustom = false;
            String netFile = getCustomFirstFavorAnimResUrl(appId);
            if (TextUtils.isEmpty(netFile)) {
                netFile = getDefaultFirstFavorAnimResUrl();
            } else {
                isCustom = true;
            }
            if (netFile == null) {
                return false;
            }
            final RVHttpRequest request = RVHttpRequest.newBuilder().url(netFile).build();
            final RVHttpResponse rvResponse = RVProxy.get(RVTransportService.class).httpRequest(request);
            responseStream = rvResponse.getResStream();
            // A status other than 200, or a missing body stream, aborts before the local directory
            // is touched, so a previously extracted animation survives a failed fetch.
            if (rvResponse.getStatusCode() != 200 || responseStream == null) {
                return false;
            }
            File localFilePath = FileUtils.getLocalFilePath(context, isCustom ? CUSTOM_LOTTIE_DIR : DEFAULT_LOTTIE_DIR);

            if (!localFilePath.exists()) {
                // mkdir creates only this one directory, not missing parents.
                localFilePath.mkdir();
            }

            // Clearing first keeps files from an older archive from mixing with the new one.
            FileUtils.removeFilesInDirectory(localFilePath);

            outDir = localFilePath.getAbsolutePath();

            inZip = new ZipInputStream(responseStream);
            ZipEntry zipEntry;
            String szName;

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // Entries that are empty or contain "../", also once each "*" reads as "/", are
                // skipped, so nothing is written outside outDir through parent references.
                if (!TextUtils.isEmpty(szName) && !szName.replaceAll("\\*", "/").contains("../")) {
                    // After the check, every '*' in the target path is rewritten to '/', so an
                    // entry "img*a.png" is written to outDir/img/a.png.
                    szName = (outDir + File.separator + szName).replaceAll("\\*", "/");
                    // The parent is everything before the last '/' and is created with mkdirs. For
                    // a directory entry such as "img/", that parent is the directory itself, which
                    // the isDirectory test then skips.
                    String parentDir = szName.substring(0, szName.lastIndexOf('/'));
                    File file = new File(parentDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    if (new File(szName).isDirectory()) {
                        continue;
                    }

                    // outputStream is reused for each entry and closed after it. The finally block
                    // closes it again in case an exception leaves the last one open.
                    outputStream = new FileOutputStream(szName);
                    byte[] buffer = new byte[2048];
                    int len;

                    while ((len = inZip.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }

                    outputStream.flush();
                    // Each file is synced to disk before the marker is written, so the marker
                    // never appears while file contents are still only buffered.
                    outputStream.getFD().sync();
                    outputStream.close();
                }
            }
            inZip.close();

            // The marker file is empty. Its name, the uppercase MD5 hex of the URL, is what
            // isLottieResFileExisted checks.
            File md5File = new File(outDir, md5(netFile));
            if (!md5File.exists()) {
                md5File.createNewFile();
            }

            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "mPreLoadFavAnimRes: ", e);
            return false;
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inZip);
            closeQuietly(responseStream);
        }
    }

    /**
     * Close errors are ignored so that cleanup in a finally block cannot replace the caller's
     * result or exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Returns null when the group_windmill_common group is missing or empty, or when
     * newFirstFavorAnimResUrl is not set.
     */
    public static String getDefaultFirstFavorAnimResUrl() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> windmillCommonConfig = configProxy.getConfigsByGroup("group_windmill_common");
        if (windmillCommonConfig == null || windmillCommonConfig.isEmpty()) {
            return null;
        }
        return windmillCommonConfig.get("newFirstFavorAnimResUrl");
    }

    /**
     * The appId qualifies only if it appears in customFirstFavorAnimResAppIds, a JSON array
     * string. With ["111","222"] and appId "222", the loop sets the flag and
     * newCustomFirstFavorAnimResUrl is returned. An empty or unlisted appId returns null.
     */
    public static String getCustomFirstFavorAnimResUrl(String appId) {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        // group_windmill_common
        Map<String, String> windmillCommonConfig = configProxy.getConfigsByGroup("group_windmill_common");
        if (windmillCommonConfig == null || windmillCommonConfig.isEmpty()) {
            return null;
        }
        boolean isCustomProviderAppId = false;
        if (!TextUtils.isEmpty(appId)) {
            String customFirstFavorAnimResAppIds = windmillCommonConfig.get("customFirstFavorAnimResAppIds");
            if (customFirstFavorAnimResAppIds != null) {
                JSONArray appIdsArray = JSONArray.parseArray(customFirstFavorAnimResAppIds);
                for (int i = 0; i < appIdsArray.size(); i++) {
                    if (TextUtils.equals(appId, appIdsArray.getString(i))) {
                        isCustomProviderAppId = true;
                        break;
                    }
                }
            }
        }

        if (isCustomProviderAppId) {
            return windmillCommonConfig.get("newCustomFirstFavorAnimResUrl");
        } else {
            return null;
        }
    }

    /**
     * Returns the uppercase hex of the MD5 digest of the UTF-8 bytes, always 32 characters.
     * Checked failures are rethrown as RuntimeException, and a null input throws as well.
     */
    public static String md5(String as) {
        try {
            java.security.MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] digests = digest.digest(as.getBytes("utf-8"));

            return toHex(digests);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Masking after the shift handles negative bytes: 0xA9 (-87) >> 4 is -6, and -6 & 0x0f is 10,
     * giving 'A'. The low nibble gives 9, so the pair is "A9".
     */
    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    /**
     * Defaults to true: only the exact value "false" turns it off, and a missing group or key
     * leaves it on.
     */
    public static boolean openShopLoadingSimple() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> triverSwitchesMap = configProxy.getConfigsByGroup("triver_common_config");
        if (triverSwitchesMap != null) {
            return !"false".equals(triverSwitchesMap.get("openShopLoadingSimple"));
        }
        return true;
    }

    /**
     * Boolean.parseBoolean accepts "true" in any letter case and returns false for every other
     * string without throwing.
     */
    public static boolean closePreloadScheduler() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> triverSwitchesConfig = configProxy.getConfigsByGroup("triver_common_config");
        if (triverSwitchesConfig != null) {
            String closePreloadScheduler = triverSwitchesConfig.get("closePreloadScheduler");
            if (!TextUtils.isEmpty(closePreloadScheduler)) {
                try {
                    return Boolean.parseBoolean(closePreloadScheduler);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "closePreloadScheduler error", e);
                }
            }
        }
        return false;
    }

    /**
     * needClosedPreloadSchedulerPoints is a comma-separated list of enum constant names, matched
     * exactly with no trimming. "A,B" matches B, but "A, B" yields " B" and does not.
     */
    public static boolean closePreloadSchedulerPoints(Enum<?> pointType) {
        if (pointType == null) {
            return false;
        }
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> triverSwitchesConfig = configProxy.getConfigsByGroup("triver_common_config");
        if (triverSwitchesConfig != null) {
            String closePreloadSchedulerPonits = triverSwitchesConfig.get("needClosedPreloadSchedulerPoints");
            if (!TextUtils.isEmpty(closePreloadSchedulerPonits)) {
                String[] points = closePreloadSchedulerPonits.split(",");
                for (String point : points) {
                    if (point.equals(pointType.name())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies the same comma-list rule as the points check, matched against the job string itself.
     */
    public static boolean closePreloadSchedulerJob(String job) {
        if (TextUtils.isEmpty(job)) {
            return false;
        }
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> triverSwitchesConfig = configProxy.getConfigsByGroup("triver_common_config");
        if (triverSwitchesConfig != null) {
            String closePreloadSchedulerJobs = triverSwitchesConfig.get("needClosedPreloadSchedulerJobs");
            if (!TextUtils.isEmpty(closePreloadSchedulerJobs)) {
                String[] jobs = closePreloadSchedulerJobs.split(",");
                for (String item : jobs) {
                    if (item.equals(job)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Always returns a map, empty for a null app. Fields are added only as far as the AppModel and
     * AppInfoModel chain reaches, and extendInfos is read only when AppInfoModel is present. A
     * missing bizType or subBizType is stored as the string "null" through String.valueOf.
     */
    public static HashMap<String, String> getBasicAppMonitorData(App app) {
        HashMap<String, String> map = new HashMap<>();
        if (app != null) {
            map.put("miniAppId", app.getAppId());
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                AppInfoModel appInfoModel = appModel.getAppInfoModel();
                if (appInfoModel != null) {
                    map.put("deployVersion", appInfoModel.getVersion());
                    map.put("developerVersion", appInfoModel.getDeveloperVersion());
                    TemplateConfigModel templateConfig = appInfoModel.getTemplateConfig();
                    if (templateConfig != null) {
                        map.put("templateId", templateConfig.getTemplateId());
                    }
                    JSONObject extendInfos = appModel.getExtendInfos();
                    if (extendInfos != null) {
                        map.put("bizType", String.valueOf(extendInfos.getInteger("bizType")));
                        map.put("subBizType", String.valueOf(extendInfos.getInteger("subBizType")));
                    }
                }
            }
        }
        return map;
    }

    /**
     * Tries frameTempType in the model's extend infos, then _frame_type in the start params, then
     * frameTempType inside extraInfo's extendInfo object, stopping at the first non-empty value.
     * Exceptions, such as a null app or a missing extendInfo object, are swallowed, and the value
     * found so far is returned.
     */
    public static String getAppFrameType(App app) {
        String frameType = null;
        try {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null && appModel.getExtendInfos() != null) {
                frameType = appModel.getExtendInfos().getString("frameTempType");
            }
            if (TextUtils.isEmpty(frameType) && app.getStartParams() != null) {
                frameType = app.getStartParams().getString("_frame_type");
            }
            EntryInfo entryInfo = app.getData(EntryInfo.class);
            if (TextUtils.isEmpty(frameType) && entryInfo != null && entryInfo.extraInfo != null) {
                JSONObject extendInfo = entryInfo.extraInfo.getJSONObject("extendInfo");
                frameType = extendInfo.getString("frameTempType");
            }
        } catch (Exception e) {

        }
        return frameType;
    }


    /**
     * A null app, or null start params, gives false.
     */
    public static boolean isMiniAppDebug(App app) {

        if (app == null) {
            return false;
        }

        Bundle startParams = app.getStartParams();

        return isMiniAppDebug(startParams);

    }

    public static boolean isMiniAppDebug(Bundle startParams) {

        if (startParams == null) {
            return false;
        }

        // True only when nbsource is present and equals the string "debug".
        return startParams.containsKey("nbsource") && "debug".equals(startParams.get("nbsource")) ;
    }

}
