/*
 * Resource intercept hook that appends a bundled JavaScript file to the framework script whose URL
 * starts with the af-appx.min.js prefix. For any other URL, or before the tools have run, or when
 * the raw file reads as empty, it returns null so the resource is left as it was. Otherwise it
 * returns a new OfflineResource holding the original bytes followed by the injected script.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

@Keep
public class RVToolsResourceInterceptExtension implements ResourceInterceptPoint {
    private static final String LOG_TAG = "RVTools_RVToolsResourceInterceptExtension";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
    }

    @Override
    public Resource intercept(Resource resource) {
        String resourceUrl = resource.getUrl();
        if (!TextUtils.isEmpty(resourceUrl)
                && resourceUrl.startsWith("https://appx/af-appx.min.js")) {
            if (!RVTools.hasRun()) {
                RVLogger.d(LOG_TAG, "tools not run");
                return null;
            }
            RVLogger.d(LOG_TAG, "start inject js");
            String injectJs = RVToolsCommonUtil.readRawFile(R.raw.rvtools_inject_js);
            if (TextUtils.isEmpty(injectJs)) {
                RVLogger.d(LOG_TAG, "inject js is empty");
                return null;
            }
            // The bytes are decoded and the result re-encoded with the platform default charset,
            // so both conversions use the same encoding.
            String content = new String(resource.getBytes()) + injectJs;
            OfflineResource newResource = new OfflineResource(resource.getUrl(), content.getBytes());
            // The owning package is copied only when the original is itself an OfflineResource;
            // otherwise the replacement has none set.
            if (resource instanceof OfflineResource) {
                newResource.setBelongsPackage(((OfflineResource) resource)
                        .getBelongsPackage());
            }
            return newResource;
        }
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
