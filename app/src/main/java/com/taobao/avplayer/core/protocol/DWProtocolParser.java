/*
 * Turns the data payload of a DWResponse into either an interactive video object or a
 * ContentDetailData bean; both static methods return null when the response, or its data, is null
 * or empty.
 */
package com.taobao.avplayer.core.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;

import org.json.JSONException;

/**
 * 互动视频协议解析
 */
public class DWProtocolParser {

    /**
     * 解析互动视频的数据
     */
    public static DWInteractiveVideoObject parser(DWResponse result) throws JSONException {
        DWInteractiveVideoObject DWInteractiveVideoObject = null;
        if (null != result && null != result.data && result.data.length() > 0) {
            // Unlike parseContentDetailData, nothing is caught here, so any exception thrown
            // during construction reaches the caller.
            DWInteractiveVideoObject = new DWInteractiveVideoObject(result.data);
        }
        return DWInteractiveVideoObject;
    }

    public static ContentDetailData parseContentDetailData(DWResponse result) {
        ContentDetailData contentDetailData = null;
        if(result!=null && result.data!=null && result.data.length()>0) {
            try {
                // Any Throwable from parsing, such as malformed JSON, is logged under the "HIV"
                // tag and yields null.
                contentDetailData = JSON.parseObject(result.data.toString(), ContentDetailData.class);
            } catch (Throwable e) {
                contentDetailData = null;
                Log.e("HIV", e.toString());
            }
        }
        return contentDetailData;
    }
}
