/*
 * Provides the NSR page template for a URL: the stored template for that URL, or else the bundled
 * "mock.html" asset.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.text.TextUtils;

import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.zenlarex.pha.util.H5TemplateUtil;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.nsr.INSRPageCacheHandler;

public class DefaultPageCacheHandler implements INSRPageCacheHandler {
    @Override
    public void getPageCache(String url, IDataCallback<String> callback) {
        String cache = H5TemplateUtil.getHtmlTemplate(url);
        if (TextUtils.isEmpty(cache)) {
            cache = FileUtil.readAsset("mock.html");
        }

        // Without a callback the lookups still run. A callback gets onFail(null) only when both
        // sources come back empty.
        if (callback != null) {
            if (!TextUtils.isEmpty(cache)) {
                callback.onSuccess(cache);
            } else {
                callback.onFail(null);
            }
        }
    }

}
