/*
 * Opens a template preview screen from a URL the client sends. preview checks the previewUrl
 * param, extracts the inner preview value with resolvePreviewInfoFrom and launches
 * DXDebugTemplatePreviewActivity. isPreviewSupported always reports true and perspective always
 * reports false.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.SupportedResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.preview.DXDebugTemplatePreviewActivity;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

import org.json.JSONException;
import org.json.JSONObject;

public class Page implements DevtoolsDomain {
    private static final String PREVIEW_URL = "previewUrl";

    @DevtoolsMethod
    public JsonRpcResult isPreviewSupported(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        SupportedResult supportedResult = new SupportedResult();
        supportedResult.supported = true;
        return supportedResult;
    }

    @DevtoolsMethod
    public JsonRpcResult preview(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();

        if (request.params == null) {
            statusResult.status = false;
            return statusResult;
        }

        // A missing key yields null rather than an exception, so an absent value and an empty one
        // both fail the check below.
        String previewUrl = getStringSafely(request.params, PREVIEW_URL);
        if (TextUtils.isEmpty(previewUrl)) {
            // preview url is not available
            statusResult.status = false;
            return statusResult;
        }

        previewUrl = resolvePreviewInfoFrom(previewUrl);

        DXDebugTemplatePreviewActivity.launch(context, previewUrl);

        statusResult.status = true;
        return statusResult;
    }

    /**
     * Returns the decoded previewParam query value with everything up to and including its first
     * '=' removed, or the whole URL when that parameter is absent or empty. Example: previewParam
     * "k=abc" gives "abc"; "abc" has no '=', so indexOf returns -1 and substring(0) keeps all of
     * it.
     */
    private String resolvePreviewInfoFrom(String previewUrl) {
        String previewInfo = previewUrl;
        Uri uri = Uri.parse(previewUrl);
        String previewInfoWithPrefix = uri.getQueryParameter("previewParam");

        if (!TextUtils.isEmpty(previewInfoWithPrefix)) {
            previewInfo = previewInfoWithPrefix.substring(previewInfoWithPrefix.indexOf("=") + 1);
        }

        return previewInfo;
    }

    @DevtoolsMethod
    public JsonRpcResult perspective(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();
        statusResult.status = false;
        return statusResult;
    }

    /**
     * Turns a missing key or a value that getString rejects into null for the caller's emptiness
     * check.
     */
    private static String getStringSafely(JSONObject object, String name) {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            return null;
        }
    }
}
