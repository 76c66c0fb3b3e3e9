// Stand-in for the class com.taobao.avplayer.protocol.DWProtocolParser of the video player SDK (DW player, com.taobao.avplayer), joined to the tree's copy of the same class, com.taobao.avplayer.core.protocol.DWProtocolParser (src/main/java/com/taobao/avplayer/core/protocol/DWProtocolParser.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.avplayer.protocol;

import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;
import org.json.JSONException;
import com.taobao.avplayer.core.protocol.*;

public class DWProtocolParser extends com.taobao.avplayer.core.protocol.DWProtocolParser {

    /**
     * Parses the older response form, whose data is already a key-value map; null for a null
     * response or empty data.
     */
    public static com.taobao.avplayer.protocol.DWInteractiveVideoObject parser(com.taobao.avplayer.model.DWResponse result) {
        com.taobao.avplayer.protocol.DWInteractiveVideoObject videoObject = null;
        if (null != result && null != result.data && !result.data.isEmpty()) {
            videoObject = new com.taobao.avplayer.protocol.DWInteractiveVideoObject(result.data);
        }
        return videoObject;
    }
}
