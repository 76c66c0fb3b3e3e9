package dxdata;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * The template a request names, read from its template JSON: "name", "version" and "url" (the
 * download address). A null JSON gives an item with no name, version 0 and no address.
 */
public final class DxData {
    public final DXTemplateItem templateItem = new DXTemplateItem();

    public DxData(JSONObject json) {
        if (json != null) {
            templateItem.name = json.getString("name");
            templateItem.version = json.getIntValue("version");
            templateItem.templateUrl = json.getString("url");
        }
    }
}
