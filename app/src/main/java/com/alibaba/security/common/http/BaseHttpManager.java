/*
 * Base network manager that turns IHttpRequest calls into subclass hooks: request picks
 * doGetRequest or doPostRequest from the request's method type, and download forwards straight to
 * doDownload. It also offers helpers to take a file name from a URL and to find or create a folder
 * under the external cache dir.
 */
package com.alibaba.security.common.http;

import android.content.Context;

import com.alibaba.security.common.http.interfaces.IHttpRequest;
import com.alibaba.security.common.http.interfaces.OnDownloadCallBack;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.FileUtils;

import java.io.File;

public abstract class BaseHttpManager implements IHttpRequest {

    public final Context mContext;

    /**
     * Rejects a null context up front and keeps only the application context, so the manager does
     * not hold on to a shorter-lived context.
     */
    public BaseHttpManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("网络模块传入context不能为空");
        }
        mContext = context.getApplicationContext();
    }

    public abstract void doPostRequest(BaseHttpRequest httpRequest, OnHttpCallBack httpCallBack);
    public abstract void doGetRequest(BaseHttpRequest httpRequest, OnHttpCallBack httpCallBack);
    public abstract void doDownload(String fileUrl, String targetDiskName, OnDownloadCallBack downloadCallBack);

    @Override
    public void request(BaseHttpRequest httpRequest, OnHttpCallBack httpCallBack) {
        // Only GET and POST are dispatched; any other method type matches no case, so no handler
        // runs and the callback is never invoked.
        switch (httpRequest.methodType()) {
            case GET:
                doGetRequest(httpRequest, httpCallBack);
                break;
            case POST:
                doPostRequest(httpRequest, httpCallBack);
                break;
        }
    }

    @Override
    public void download(String fileUrl, String targetDiskName, OnDownloadCallBack downloadCallBack) {
        doDownload(fileUrl, targetDiskName, downloadCallBack);
    }
    /**
     * 从url中解析出文件名
     *
     * @param url 下载的url
     * @return 文件名称
     */
    public String getNameFromUrl(final String url) {
        // Takes everything after the last slash: "a/b/c.zip" gives "c.zip"; with no slash
        // lastIndexOf is -1, so the whole string comes back, and any query string stays attached.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Returns the absolute path of the named folder under the external cache dir, creating it when
     * needed, or null when it cannot be made; for example cache "/c" and name "dl" give "/c/dl".
     */
    public String isExistDir(String outputAbsoluteDirName) {
        // The external cache dir can be null when external storage is not available, in which
        // case null is returned.
        File externalCacheDir = mContext.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }
        String saveDir = externalCacheDir.getAbsolutePath() + File.separator + outputAbsoluteDirName;
        if (FileUtils.isDirExist(saveDir)) {
            return saveDir;
        } else {
            // A createDir that returns false falls through to the final null, and a thrown
            // exception also yields null.
            try {
                if (FileUtils.createDir(saveDir)) {
                    return saveDir;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
