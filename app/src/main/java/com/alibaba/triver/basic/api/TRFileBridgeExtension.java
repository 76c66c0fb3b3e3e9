/*
 * Serves the getFileInfo bridge call on the IO executor. It reads a path from filePath or
 * apFilePath and rejects an empty path, a parent-relative path or an unsupported digest name. It
 * then resolves the path to a local file and replies with the file's size and its md5 or sha1
 * digest. Paths with the resource prefix go through getFilePath, which maps an apFilePath id to a
 * local path; other paths go through FileUtils.apUrlToFilePath. Failures reply with a JSON error
 * code, except an exception during path resolution, which is only logged.
 */
package com.alibaba.triver.basic.api;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.core.util.CommonUtils;
import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.commonability.file.TinyAppFileUtils;
import com.alibaba.ariver.commonability.file.jsapi.FileBridgeExtension;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;

public class TRFileBridgeExtension extends FileBridgeExtension {
    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    private static final String TAG = TRFileBridgeExtension.class.getSimpleName();
    /**
     * Paths starting with this prefix are resolved as ids through getFilePath instead of being
     * converted as URLs.
     */
    private static final String PATH_PREFIX_RESOURCE = "https://resource/";

    @ThreadType(ExecutorType.IO)
    @Override
    @ActionFilter
    @Remote
    public void getFileInfo(@BindingApiContext ApiContext apiContext, @BindingRequest JSONObject params, @BindingCallback BridgeCallback callback) {
        // filePath wins; apFilePath is read only when filePath is missing or empty.
        String filePath = CommonUtils.getString(params, "filePath");
        if (TextUtils.isEmpty(filePath)) {
            filePath = CommonUtils.getString(params, "apFilePath");
        }
        if (TextUtils.isEmpty(filePath)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // Checked before any resolution, so a path with a parent-directory segment never reaches
        // the file system.
        if (TinyAppFileUtils.containsRelativeParentPath(filePath)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        String digestAlgorithm = CommonUtils.getString(params, "digestAlgorithm");
        // A missing digestAlgorithm defaults to md5; any value other than exactly "md5" or "sha1",
        // including "MD5", gets error 16.
        if (TextUtils.isEmpty(digestAlgorithm)) {
            digestAlgorithm = "md5";
        }
        if (!TextUtils.equals("md5", digestAlgorithm) && !TextUtils.equals("sha1", digestAlgorithm)) {
            JSONObject result = new JSONObject();
            result.put("error", 16);
            result.put("errorMessage", "digestAlgorithm 参数只支持 md5 或 sha1");
            callback.sendJSONResponse(result);
            return;
        }

        String finalPath;
        try {
            String originFilePath = CommonUtils.getString(params, "filePath");
            if (!TextUtils.isEmpty(originFilePath)) {
                if (originFilePath.startsWith(PATH_PREFIX_RESOURCE)) {
                    params.remove("filePath");
                    params.put("apFilePath", originFilePath);
                    finalPath = getFilePath(params, "filePath");
                } else {
                    finalPath = FileUtils.apUrlToFilePath(originFilePath);
                }
            } else {
                String originApFilePath = CommonUtils.getString(params, "apFilePath");
                if (!TextUtils.isEmpty(originApFilePath)) {
                    if (originApFilePath.startsWith(PATH_PREFIX_RESOURCE)) {
                        // filePath is already empty on this branch, so getFilePath reads
                        // apFilePath directly without renaming it.
                        finalPath = getFilePath(params, "filePath");
                    } else {
                        finalPath = FileUtils.apUrlToFilePath(originApFilePath);
                    }
                } else {
                    finalPath = "";
                }
            }

            // getFilePath returns null for a path that does not exist, and TextUtils.isEmpty
            // treats null as empty, so both cases give error 12.
            if (TextUtils.isEmpty(finalPath) || !new File(finalPath).exists()) {
                JSONObject result = new JSONObject();
                result.put("error", 12);
                result.put("errorMessage", "文件不存在");
                callback.sendJSONResponse(result);
                return;
            }
        } catch (Exception e) {
            RVLogger.d(TAG, "getFileInfo exception" + e.toString());
            return;
        }

        String digest = null;
        // digestAlgorithm can only be md5 or sha1 here, so exactly one branch runs.
        if ("md5".equals(digestAlgorithm)) {
            digest = H5FileUtil.getFileMD5(finalPath);
        } else if ("sha1".equals(digestAlgorithm)) {
            digest = H5FileUtil.getFileSHA1(finalPath);
        }
        JSONObject result = new JSONObject();
        // A null or empty digest gives error 17, and size is then left out.
        if (TextUtils.isEmpty(digest)) {
            result.put("error", 17);
            result.put("errorMessage", "计算文件摘要信息错误");
        } else {
            result.put("size", H5FileUtil.size(finalPath));
            result.put("digest", digest);
        }
        callback.sendJSONResponse(result);
        RVLogger.d(TAG, "getFileInfo...");
    }

    /**
     * Resolves option[key], or, when that is empty, the apFilePath id through
     * AOMPFileTinyAppUtils.getLocalPathFromId; returns null when nothing resolves or the path does
     * not exist.
     */
    private String getFilePath(JSONObject option, String key) {
        String url = CommonUtils.getString(option, key);
        if (TextUtils.isEmpty(url)) {
            url = CommonUtils.getString(option, "apFilePath");
            if (!TextUtils.isEmpty(url)) {
                url = AOMPFileTinyAppUtils.getLocalPathFromId(url);
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                url = url.replaceAll("file://", "");
            }
        }
        if (!TextUtils.isEmpty(url) && H5FileUtil.exists(url)) {
            return url;
        }
        return null;
    }

}
