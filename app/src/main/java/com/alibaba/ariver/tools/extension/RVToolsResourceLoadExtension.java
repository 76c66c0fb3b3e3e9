/*
 * Hooks into page resource loading to build and report resource records. load and
 * loadGlobalResource register each URL with RVToolsResourceLoadManager and supply no Resource.
 * Received headers are attached using a URL carried inside the header map itself. Each resource
 * response then updates the record, stamps it with the current page URI when a page is known, and
 * sends it to the tools server as a RESOURCE_INFO operation message. The page comes from setNode.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.extensions.ReceivedHeaderPoint;
import com.alibaba.ariver.engine.api.extensions.ResourceResponseInfo;
import com.alibaba.ariver.engine.api.extensions.ResourceResponsePoint;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.resourceload.RVToolsResourceInfo;
import com.alibaba.ariver.tools.core.resourceload.RVToolsResourceLoadManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class RVToolsResourceLoadExtension implements ReceivedHeaderPoint, ResourceResponsePoint, ResourceLoadPoint, NodeAware<Page> {
    private static final String LOG_TAG = "RVTools_ResourceLoadExtension";
    private Page mCurrentPage;

    public RVToolsResourceLoadExtension() {
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> responseHeaders) {
        // The headers name their own URL under the key RVToolsAssociateUrlForResponseHeader, and
        // only the first value is used. Without that key, the empty URL makes the manager ignore
        // these headers.
        String url = "";
        if (responseHeaders.containsKey("RVToolsAssociateUrlForResponseHeader")) {
            url = responseHeaders.get("RVToolsAssociateUrlForResponseHeader").get(0);
        }
        RVToolsResourceLoadManager.getInstance().onReceiveResponseHeader(url, responseHeaders);
    }

    @Override
    public void onResourceResponse(ResourceResponseInfo responseInfo) {
        // The manager update must run before the lookup, so the record read back already holds
        // this response's status, main-doc flag and MIME type.
        RVToolsResourceLoadManager.getInstance().onResourceResponse(responseInfo);
        RVToolsResourceInfo resourceInfo = RVToolsResourceLoadManager.getInstance().getResourceInfo(responseInfo.mUrl);
        // When a page is set, its URI replaces any earlier page label, including the "App" label
        // given to global resources.
        if (mCurrentPage != null && resourceInfo != null) {
            resourceInfo.setPageUrl(mCurrentPage.getPageURI());
        }
        if (resourceInfo != null) {
            notifyServerResourceLoadFinish(resourceInfo);
        } else {
            RVLogger.d(LOG_TAG, "onResourceResponse, no resourceInfo found");
        }
    }

    @Override
    public Resource load(ResourceLoadContext context) {
        RVToolsResourceLoadManager.getInstance().onLoadResource(context);
        return null;
    }

    @Override
    public Resource loadGlobalResource(String url) {
        // Global resources are always registered as non-main-doc and offline.
        RVToolsResourceLoadManager.getInstance().onLoadGlobalResource(url, false, true);
        return null;
    }

    private void notifyServerResourceLoadFinish(RVToolsResourceInfo resourceInfo) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        JSONObject jsonObject = new JSONObject();
        // pageUrl starts as the manager's current page URL. It is overwritten below by the
        // record's own page URL when that is non-empty, for example the "App" label a global
        // resource keeps when no page is attached.
        jsonObject.put("pageUrl", toolsManager.getCurrentPageUrl());
        jsonObject.put("resourceUrl", resourceInfo.getUrl());
        jsonObject.put("status code", resourceInfo.getStatusCode());
        jsonObject.put("isMainDoc", resourceInfo.isMainDoc());
        jsonObject.put("isOffLineResource", resourceInfo.isOffLineResource());
        if (!TextUtils.isEmpty(resourceInfo.getMimeType())) {
            jsonObject.put("MimeType", resourceInfo.getMimeType());
        }
        // Header maps are included only when non-null and non-empty, and the MIME type only when
        // non-empty, so absent fields are left out rather than sent empty.
        if (resourceInfo.getRequestHeader() != null && resourceInfo.getRequestHeader().size() > 0) {
            jsonObject.put("request header", resourceInfo.getRequestHeader());
        }
        if (resourceInfo.getResponseHeader() != null && resourceInfo.getResponseHeader().size() > 0) {
            jsonObject.put("response header", resourceInfo.getResponseHeader());
        }
        if (!TextUtils.isEmpty(resourceInfo.getPageUrl())) {
            jsonObject.put("pageUrl", resourceInfo.getPageUrl());
        }
        toolsManager.dispatchOperationMessage(OperationRequest.obtain(MessageType.RESOURCE_INFO, jsonObject));
    }

    @Override
    public void setNode(WeakReference<Page> nodeRef) {
        // Only the page present at this moment is kept. If the reference is already cleared,
        // mCurrentPage becomes null and records are reported without a page stamp.
        mCurrentPage = nodeRef.get();
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }
}
