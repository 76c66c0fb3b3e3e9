/*
 * Receives a request to create a view from a named template and JSON data, wraps the data and
 * template details in a DxRenderRequest, and starts view creation with a DxViewCallback. That
 * callback later performs the actual template render and reports the result to the caller's
 * callback.
 */
package ability.core;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pelrito.DXRenderOptions;
import com.taobao.android.pelrito.PelriToEngine;
import com.taobao.android.megadesign.inject.IDxViewCreatorCallback;
import com.taobao.android.megadesign.inject.IMegaDesignInvoker;

import dxrender.DxData;
import dxrender.DxRenderRequest;

/**
 * Bridges megadesign view requests to PelriTo rendering.
 */
public final class DxViewCreator implements IMegaDesignInvoker {

    @Override
    public final void createDxView(@Nullable Context context,
                                   @Nullable JSONObject data,
                                   @Nullable String templateName,
                                   @Nullable String templateVersion,
                                   @Nullable PelriToEngine dxEngine,
                                   @Nullable IDxViewCreatorCallback callback) {
        // A null template name, context or data returns silently without notifying the callback,
        // so callers get neither a view nor an error in that case.
        if (templateName == null || context == null || data == null) {
            return;
        }
        // Template version and engine may be null and are passed through unchanged.
        DxRenderRequest request = new DxRenderRequest(context, new DxData(data), templateName, templateVersion, dxEngine, null);
        DXRenderOptions renderOptions = new DXRenderOptions.Builder().build();
        DxViewCallback viewCallback = new DxViewCallback(callback, request, context, renderOptions);
        request.createView(viewCallback);
        return;
    }
}
