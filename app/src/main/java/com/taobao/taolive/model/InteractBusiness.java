// Stand-in for the class com.taobao.taolive.model.InteractBusiness of the live-room SDK (com.taobao.taolive), joined to the tree's copy of the same class, com.taobao.taolive.sdk.business.InteractBusiness (src/main/java/com/taobao/taolive/sdk/business/InteractBusiness.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.taolive.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.detail.RecommendBusiness;
import com.taobao.taolive.sdk.business.detail.SendCommentsBusiness;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.utils.TaoLog;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import com.taobao.taolive.sdk.business.*;

public class InteractBusiness extends com.taobao.taolive.sdk.business.InteractBusiness {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public java.lang.Object getChatRoomInfo(java.lang.String p0, com.taobao.taolive.model.IGetChatRoomInfoListener p1) {
        return null;
    }

    public java.lang.Object getChatRoomUsers(java.lang.String p0, int p1, int p2, com.taobao.taolive.model.IGetUserListListener p3) {
        return null;
    }
}
