package dxrender;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.pelrito.PelriToEngine;
import com.taobao.android.uilike.dx.IDxViewWrapperCallback;

/**
 * A request to create the root view of one named template with an engine; the created view is
 * handed to the callback, which renders the data into it.
 */
public final class DxRenderRequest {

    public final Context context;

    public final DxData data;

    public final String templateName;

    public final String templateVersion;

    public final PelriToEngine dxEngine;

    public final JSONObject extraData;

    public DxRenderRequest(Context context, DxData data, String templateName, String templateVersion,
                           PelriToEngine dxEngine, JSONObject extraData) {
        this.context = context;
        this.data = data;
        this.templateName = templateName;
        this.templateVersion = templateVersion;
        this.dxEngine = dxEngine;
        this.extraData = extraData;
    }

    /**
     * Looks up the template (name and version; a version that is not a number counts as 0) and
     * creates its root view. Without an engine, a template the engine has, or a created view, the
     * callback's onError is called instead.
     */
    public void createView(IDxViewWrapperCallback callback) {
        if (dxEngine == null) {
            callback.onError("dxEngine is null", null);
            return;
        }
        DXTemplateItem item = new DXTemplateItem();
        item.name = templateName;
        try {
            item.version = templateVersion == null ? 0 : Integer.parseInt(templateVersion);
        } catch (NumberFormatException e) {
            item.version = 0;
        }
        DXTemplateItem template = dxEngine.fetchTemplate(item);
        if (template == null) {
            callback.onError("template not found: " + templateName, null);
            return;
        }
        DXResult<DXRootView> result = dxEngine.createView(context, template);
        if (result == null || result.result == null || result.hasError()) {
            callback.onError("createView failed: " + templateName, null);
            return;
        }
        callback.onCreateView(result.result);
    }
}
