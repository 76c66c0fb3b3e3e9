/*
 * Static helpers for the cloud compositor: one builds an order-sensitive task-group id, one
 * prepares the result cache folder, one takes a file suffix from a URL, and one turns a compose
 * result into a download URL. The URL rule comes from a remote JSON config keyed by business line.
 * A fixed prefix is used when that config has no entry for the line or cannot be parsed.
 */
package com.taobao.taopai.business.cloudcompositor;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.taopai.business.util.OrangeUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class CloudComposeHelper {

    private static final String CACHE_PATH = "Taopai_CloudCompositor";
    private static final String DEFAULT_URL_PRE = "https://video-syn.oss-cn-zhangjiakou.aliyuncs.com/algo_out/";

    /**
     * Folds item hashes the way a list hash does, starting from 0, so order matters and overflow
     * simply wraps. For example, item hashes 5 and 7 give 31*5+7=162, so the id is "biz_2_162".
     * Equal task lists give the same id.
     */
    static String getCompositorId(String bizLine, List<CloudComposeMediaItem> tasks) {
        int hashCode = 0;
        for (CloudComposeMediaItem item : tasks) {
            hashCode = 31 * hashCode + item.hashCode();
        }
        return bizLine + "_" + tasks.size() + "_" + hashCode;
    }

    /**
     * 获取云合成结果的缓存目录
     */
    public static String getFileCachePath(Context context) {
        String dir;

        // The external cache is chosen only when storage is mounted or not removable and the
        // folder exists; otherwise the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            final File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                dir = externalCacheDir.getAbsolutePath();
            } else {
                dir = context.getCacheDir().getAbsolutePath();
            }
        } else {
            dir = context.getCacheDir().getAbsolutePath();
        }

        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }

        // The returned path always ends with a separator, so callers append a file name directly,
        // as CloudCompositor does.
        dir = dir + CACHE_PATH + File.separator;

        if (!new File(dir).exists()) {
            // The result of mkdirs is ignored, so a folder that could not be created is still
            // returned.
            new File(dir).mkdirs();
        }

        return dir;
    }

    public static String getFileSuffixFromUrl(String url) {
        String suffix = "";
        try {
            // With no dot, lastIndexOf gives -1 and substring throws; that, or a null url, is
            // caught and "" is returned. For example, "a/b.mp4" gives ".mp4".
            suffix = url.substring(url.lastIndexOf("."));
        } catch (Exception e) {
        }
        return suffix;
    }

    public static String appendDownloadUrl(String bizLine, String url) {

        //输出的url已经是完整的地址，则直接下载
        if (url != null && url.startsWith("http")) {
            return url;
        }

        // An empty config returns "" and never reaches the default prefix.
        String rule = OrangeUtil.getCloudComposeResultUrl("");
        if (TextUtils.isEmpty(rule)) {
            return "";
        }

        try {
            //json特殊字符串已编码，故此处先对规则解码
            String utf8Rule = Uri.decode(rule);
            JSONObject rules = new JSONObject(utf8Rule);
            JSONObject ruleJson = rules.optJSONObject(bizLine);
            // For example, {"biz":{"path":"P/","query":"q=1"}} with url "out.mp4" and bizLine
            // "biz" gives "P/out.mp4?q=1".
            if (ruleJson != null) {
                String path = ruleJson.optString("path");
                String params = ruleJson.optString("query");
                if (!TextUtils.isEmpty(params)) {
                    return path + url + '?' + params;
                } else {
                    return path + url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the business line has no entry or when parsing throws.
        return DEFAULT_URL_PRE + url;
    }
}
