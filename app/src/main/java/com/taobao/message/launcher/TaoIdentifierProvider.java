/*
 * Keeps one process-wide identifier in a static field, starting as a fixed no-login value. Both
 * setIdentifier and the one-argument getIdentifier overwrite that field, so whichever of them ran
 * last decides what the no-argument getIdentifier returns.
 */
package com.taobao.message.launcher;

import android.taobao.windvane.jsbridge.api.StringConcatHelper;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.provider.IdentifierProvider;

public class TaoIdentifierProvider {
    private static String sIdentifier = "default_identity_no_login";
    private static IdentifierProvider sIdentifierProvider;

    /**
     * 获取用户ID
     */
    public static String getIdentifier() {
        return sIdentifier;
    }

    /**
     * 构建用户ID
     */
    public static void setIdentifier(String identifier, String userId) {
        if (TextUtils.isEmpty(userId)) {
            sIdentifier = "default_identity_no_login";
        } else{
            sIdentifier = StringConcatHelper.concat(identifier, userId);
        }
    }

    /**
     * Besides returning userId followed by "#8", this overwrites the stored identifier; an empty
     * userId returns the no-login value and leaves the stored field unchanged.
     */
    public static String getIdentifier(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            sIdentifier = StringConcatHelper.concat(userId, "#8");
            return sIdentifier;
        }
        return "default_identity_no_login";
    }

    public static void setIdentifierProvider(IdentifierProvider identifierProvider){
        sIdentifierProvider = identifierProvider;
    }
}
