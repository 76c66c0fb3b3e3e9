// Stand-in for the class com.taobao.taolive.sdk.utils.MsgUtil of the live-room SDK (com.taobao.taolive), joined to the tree's copy of the same class, com.taobao.taolive.utils.MsgUtil (src/main/java/com/taobao/taolive/utils/MsgUtil.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.taolive.sdk.utils;

import android.text.TextUtils;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.model.ChatMessage;
import org.json.JSONObject;
import com.taobao.taolive.utils.*;

public class MsgUtil extends com.taobao.taolive.utils.MsgUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public static com.taobao.taolive.sdk.model.common.LiveItem parseLiveItem(java.lang.Object p0) {
        return null;
    }
}
