/*
 * Template request for a DinamicX template, built from a JSON object. It keeps template data in a
 * DxData holder, which getUrl reads for the template name and version. The holder is built from
 * templateJson when the superclass provides one; otherwise it is built from rawData before rawData
 * is narrowed to its "data" child.
 */
package pelrito;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import dxdata.DxData;
import jsonutil.JsonParamUtils;
import template.TemplateRequest;

public final class DxTemplateRequest extends TemplateRequest {
    @NonNull
    public final DxData templateHolder;

    public DxTemplateRequest(@Nullable JSONObject object) {
        super(object);
        JSONObject json = templateJson;
        if (json != null) {
            templateHolder = new DxData(json);
        } else {
            // Must run before the next line, because the holder needs the full object rather than
            // the "data" child.
            templateHolder = new DxData(rawData);
            rawData = JsonParamUtils.getJsonObject(rawData, "data");
        }
    }

    @Override
    public String getUrl() {
        DXTemplateItem templateItem = templateHolder.templateItem;
        // Name and version are appended without URL encoding.
        return "https://pelrito.taobao.com/v3?name=" + templateItem.name + "&version=" + templateItem.version;
    }
}
