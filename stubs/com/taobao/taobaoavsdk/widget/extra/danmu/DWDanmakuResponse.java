// Stand-in for the class com.taobao.taobaoavsdk.widget.extra.danmu.DWDanmakuResponse of the AV SDK
// (com.taobao.taobaoavsdk): the answer of a danmaku request; data is the response's data object, null when it had none.
package com.taobao.taobaoavsdk.widget.extra.danmu;

import org.json.JSONObject;

public class DWDanmakuResponse {

    public JSONObject data;

    public DWDanmakuResponse() {
    }

    public DWDanmakuResponse(JSONObject data) {
        this.data = data;
    }
}
