/*
 * Lets the client swap templates used by business pages for preview builds. Each RPC method maps
 * the request params onto DXReplaceTemplateItem, checks the required fields, converts the result
 * to a DXTemplateItem and either adds it to or recovers it from the static DXDevTemplateManager.
 * onDestroy clears every replacement, so none outlives this domain.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;

import com.taobao.android.dinamicx.DXDevTemplateManager;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.LifecycleAwareDevtoolsDomain;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class Template implements LifecycleAwareDevtoolsDomain {

    private ObjectMapper mObjectMapper = new ObjectMapper();


    public void clearReplaceTemplateItem() {
        DXDevTemplateManager.clearReplaceTemplateItem();
    }

    @DevtoolsMethod
    public JsonRpcResult enablePreviewInBiz(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();

        if (request.params == null) {
            statusResult.status = false;
            return statusResult;
        }

        try {
            DXReplaceTemplateItem dxReplaceTemplateItem = mObjectMapper.convertValue(request.params, DXReplaceTemplateItem.class);
            if (dxReplaceTemplateItem.name != null && dxReplaceTemplateItem.version != null) {
                DXDevTemplateManager.addReplaceTemplateItem(dxReplaceTemplateItem.toDXTemplateItem());
                statusResult.status = true;
            } else {
                statusResult.status = false;
            }
        } catch (IllegalArgumentException e){
            statusResult.status = false;
        }

        return statusResult;
    }

    @DevtoolsMethod
    public JsonRpcResult disablePreviewInBiz(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();

        if (request.params == null) {
            statusResult.status = false;
            return statusResult;
        }

        try {
            DXReplaceTemplateItem dxReplaceTemplateItem = mObjectMapper.convertValue(request.params, DXReplaceTemplateItem.class);
            if (dxReplaceTemplateItem.name != null && dxReplaceTemplateItem.version != null) {
                DXDevTemplateManager.recoverReplaceTemplateItem(dxReplaceTemplateItem.toDXTemplateItem());
                statusResult.status = true;
            } else {
                statusResult.status = false;
            }
        } catch (IllegalArgumentException e){
            statusResult.status = false;
        }

        return statusResult;
    }

    @Override
    public void onDestroy() {
        // drop all templates replaced for preview
        clearReplaceTemplateItem();
    }

    @DevtoolsMethod
    public JsonRpcResult updatePreviewInBiz(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();

        if (request.params == null) {
            statusResult.status = false;
            return statusResult;
        }

        try {
            DXReplaceTemplateItem dxReplaceTemplateItem = mObjectMapper.convertValue(request.params, DXReplaceTemplateItem.class);
            if (dxReplaceTemplateItem.name != null && dxReplaceTemplateItem.version != null && dxReplaceTemplateItem.biz != null
                    && dxReplaceTemplateItem.previewUrl != null) {
                DXDevTemplateManager.addReplaceTemplateItem(dxReplaceTemplateItem.toDXTemplateItem());
                statusResult.status = true;
            } else {
                statusResult.status = false;
            }
        } catch (IllegalArgumentException e){
            statusResult.status = false;
        }

        return statusResult;
    }

    /**
     * Holder that ObjectMapper fills from the request params; version stays a string until
     * toDXTemplateItem parses it.
     */
    static class DXReplaceTemplateItem {
        public String biz;
        public String name;
        public String version;
        public String previewUrl;

        /**
         * Copies name, parses version into a long and maps previewUrl to templateUrl; biz is not
         * carried over, and a null version would throw NumberFormatException, which is why callers
         * check it first.
         */
        public DXTemplateItem toDXTemplateItem() {
            DXTemplateItem item = new DXTemplateItem();
            item.name = name;
            item.version = Long.parseLong(this.version);
            item.templateUrl = previewUrl;
            return item;
        }
    }

}
