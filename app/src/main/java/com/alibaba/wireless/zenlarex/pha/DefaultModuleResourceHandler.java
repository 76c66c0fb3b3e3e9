/*
 * Implements the PHA NSR resource hook, answering one callback with a single combined script
 * string. getResource first asks the package-app runtime for the combo response, sending the
 * origin as Referer, and replies at once when that text is non-empty. Otherwise it splits the
 * combo key into one https URL per entry and hands the list to ContainerResourceMgr. The listener
 * puts the converted results in order and moves the work to AliThreadPool, where
 * handleDownloadResult joins them and posts the outcome to the PHA handler held in mHandler. The
 * local hit and the key-format error call back on the caller's thread; the download path calls
 * back on the PHA handler or on the pool thread.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.os.Handler;
import androidx.annotation.NonNull;
import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.utils.ComboInfo;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.wireless.container.res.ContainerResourceMgr;
import com.alibaba.wireless.container.res.IResListDownloadListener;
import app.convert.FileToStringConverter;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.nsr.INSRResourceHandler;
import com.taobao.pha.core.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NSR resource loader. It first tries the combo resource from the ZenlaRex package app, then falls
 * back to downloading each key over the CDN and concatenating the results in order.
 */
public class DefaultModuleResourceHandler implements INSRResourceHandler {

    /**
     * Prefixed to the protocol-relative base of the combo key to form each download URL.
     */
    private static final String JS_CDN_SCHEME = "https:";

    /**
     * Set in getResource before the download starts and read later on a pool thread, hence
     * volatile; handleDownloadResult depends on it having been set.
     */
    private volatile Handler mHandler;

    @Override
    public void getResource(final String resourceOrigin, final String unionResKey, final IDataCallback<String> callback) {
        // With an empty key or no callback the method returns without calling anything back.
        if (TextUtils.isEmpty(unionResKey) || null == callback) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", resourceOrigin);
        WebResourceResponse res = WVPackageAppRuntime.makeComboRes(unionResKey, new ComboInfo(), headers);
        String scriptData = null;
        if (res != null && res.getData() != null) {
            scriptData = FileUtils.readStreamToString(res.getData());
        }
        if (!TextUtils.isEmpty(scriptData)) {
            callback.onSuccess(scriptData);
            return;
        }

        mHandler = PHAGlobal.instance().handler();

        String scheme;
        String keysParam;
        List<String> resKeyList;
        List<String> finalUrlList;
        // The key is expected as "<base>??a.js,b.js": the base is everything before the first "?",
        // and index + 2 skips both question marks. Without a "?" the index is -1, substring
        // throws, and the callback gets "comboRes error".
        int index = unionResKey.indexOf("?");
        try {
            scheme = unionResKey.substring(0, index);
            keysParam = unionResKey.substring(index + 2);
        } catch (Exception e) {
            callback.onFail("comboRes error");
            return;
        }
        resKeyList = Arrays.asList(keysParam.split(","));
        finalUrlList = new ArrayList<>(resKeyList.size());
        for (String resKey : resKeyList) {
            String url = JS_CDN_SCHEME + scheme + resKey;
            finalUrlList.add(url);
        }

        // Only the converted-map hook does any work; the raw download hook is left empty.
        IResListDownloadListener<String> listener = new IResListDownloadListener<String>() {
            @Override
            public void onResourceListDownload(Map<String, String> map) {
            }

            @Override
            public void onResourceListConverted(final Map<String, String> map) {
                // Results are taken in finalUrlList order, not map order, so the scripts are
                // concatenated in the requested sequence. A missing URL empties the list, so
                // the call fails as a download error.
                List<String> resList = new ArrayList<>(map.size());
                for (String url : finalUrlList) {
                    String res = map.get(url);
                    if (res == null) {
                        resList.clear();
                        break;
                    }
                    resList.add(res);
                }

                AliThreadPool.runNow(new Runnable() {
                    public void run() {
                        DefaultModuleResourceHandler.this.handleDownloadResult(resList, callback);
                    }
                });
            }
        };
        FileToStringConverter converter = new FileToStringConverter();
        ContainerResourceMgr.getInstance()
                .downloadResourceList(finalUrlList, listener, converter, true);

    }

    /**
     * An empty list, caused by a missing URL, fails at once on the calling pool thread. Otherwise
     * the pieces are joined in order and the outcome is posted to mHandler. If every piece is an
     * empty string, the joined text is empty and the call fails as well.
     */
    private void handleDownloadResult(List<String> resultResourceList, @NonNull final IDataCallback<String> callback) {
        if (CollectionUtil.isEmpty(resultResourceList)) {
            callback.onFail("download error");
            return;
        }

        final StringBuilder jsAll = new StringBuilder();
        for (String resource : resultResourceList) {
            jsAll.append(resource);
        }
        if (!TextUtils.isEmpty(jsAll)) {
            // deliver the result on the PHA handler
            mHandler.post(new Runnable() {
                public void run() {
                    callback.onSuccess(jsAll.toString());
                }
            });
        } else {
            mHandler.post(new Runnable() {
                public void run() {
                    callback.onFail("download error");
                }
            });
        }
    }

}
