/*
 * Runnable that picks one of five static routines by its integer type and calls it with the stored
 * target and argument, each cast to the types that routine expects.
 */
package com.alibaba.wireless.cyber.v2.v1;

import android.content.Intent;

import com.alibaba.wireless.cyber.v2.common.ViewResult;
import com.alibaba.wireless.guess.cyberv2.repo.RecommendCacheManager;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.taobao.message.chat.component.group.feature.input.GroupInputFeature;
import com.taobao.tao.log.utils.TLogMultiProcessReceiver;

import kotlin.jvm.functions.Function1;

public final class CyberV1DispatchRunnable implements Runnable {
    public final int type;

    public final Object target;

    public final Object argument;

    /**
     * Nothing is checked here; type, target and argument are stored as given.
     */
    public CyberV1DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Types 0 to 3 select a named case; every other value, including 4 and negatives, falls to
        // the default. A target or argument of the wrong class fails with ClassCastException only
        // when run() executes, not at construction.
        switch (this.type) {
            case 0:
                CyberV1GatewayFragment.invokeRenderResult((CyberV1GatewayFragment) this.target, (ViewResult) this.argument);
                return;
            case 1:
                RecommendCacheManager.loadCacheAsync$lambda$1((String) this.target, (Function1) this.argument);
                return;
            case 2:
                ConversationService.fetchAllTypeConversations$lambda$29((ConversationService) this.target, (ConversationService.Callback) this.argument);
                return;
            case 3:
                GroupInputFeature.onAlbumPermissionDenied$lambda$17((GroupInputFeature) this.target, (String[]) this.argument);
                return;
            default:
                TLogMultiProcessReceiver.a((TLogMultiProcessReceiver) this.target, (Intent) this.argument);
                return;
        }
    }
}
