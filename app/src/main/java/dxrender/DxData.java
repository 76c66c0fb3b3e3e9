package dxrender;

import com.alibaba.fastjson.JSONObject;

/**
 * The data a template view is rendered with.
 */
public final class DxData {

    public final JSONObject data;

    public DxData(JSONObject data) {
        this.data = data;
    }
}
