/*
 * Static helpers that link child tribe conversations to their parent. Only parent conversations
 * are stored in the database, and a parent conversation id is the child code with a "tribe"
 * prefix. The parent tribe id is looked up through the AMP SDK bridge.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AmpTribeRelationBiz {

    static {
        ReportUtil.addClassCallTime(-428870246);
    }

    public static boolean shouldStoreToDB(Conversation conversation) {
        return conversation.isParentConversation();
    }

    public static String getParentConversationId(String childCcode) {
        if(TextUtils.isEmpty(childCcode)) {
            return "";
        }
        return "tribe" + childCcode;
    }

    /**
     * Returns an empty string for an empty code, or when the core has no bridge.
     */
    public static String getParentTribeId(UserContext userContext, String childCcode) {
        if(TextUtils.isEmpty(childCcode)) {
            return "";
        }
        IXAmpSdkBridge ampSdkBridge = userContext.getIMCore().getAmpSdkBridge();
        if (ampSdkBridge == null) {
            return "";
        }
        return ampSdkBridge.getVirtalCcodeByChildCcode(childCcode);
    }

}
