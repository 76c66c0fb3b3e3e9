/*
 * Asks the shared chat background manager to preload the background for the given recipient id,
 * using the current identifier and the "im_bc" channel; a null bundle is accepted.
 */
package com.taobao.preload;

import android.os.Bundle;

import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundManager;

public class BcBizDataPreloadHelper {

    public static void preloadData(String toId, Bundle bundle){
        String from = null;
        String source = null;
        if(bundle != null){
            source = bundle.getString("source");
            from = bundle.getString("targetId");
        }
        MPChatBackgroundManager.getInstance().preload(TaoIdentifierProvider.getIdentifier(),"im_bc",toId);
    }
}
