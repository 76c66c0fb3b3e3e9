/*
 * Activity base that splits customization advice between two AtMsgListActivityPointcutManager
 * instances. Advice implementing IMTribeAtPageOperation goes to opPointcutManager, and advice
 * implementing IMTribeAtPageUI goes to uiPointcutManager. The public getters forward look-and-feel
 * questions (title, tab colours and images, indicator line, empty view) to the UI manager. They
 * forward chat-opening questions (activity class, start Intent) to the operation manager, so each
 * getter only sees advice of its own kind.
 */
package com.alibaba.mobileimexternal.ui.aop.aspectactivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMTribeAtPageOperation;
import com.alibaba.mobileim.aop.custom.IMTribeAtPageUI;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileimexternal.ui.aop.internal.AtMsgListActivityPointcutManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AspectAtMsgListActivity extends IMBaseActivity implements Pointcut {

    public AtMsgListActivityPointcutManager uiPointcutManager;
    public AtMsgListActivityPointcutManager opPointcutManager;

    static {
        ReportUtil.addClassCallTime(1977552102);
        ReportUtil.addClassCallTime(1126836199);
    }

    /**
     * Both managers exist from construction, so every getter can be called before any advice is
     * registered.
     */
    public AspectAtMsgListActivity() {
        uiPointcutManager = new AtMsgListActivityPointcutManager(this);
        opPointcutManager = new AtMsgListActivityPointcutManager(this);
    }

    @Override
    public void registerAdvice(Advice advice) {
        // The two checks are independent ifs, so an advice implementing both interfaces is
        // registered with both managers; advice implementing neither is dropped.
        if (advice instanceof IMTribeAtPageOperation) {
            opPointcutManager.registerAdvice(advice);
        }
        if (advice instanceof IMTribeAtPageUI) {
            uiPointcutManager.registerAdvice(advice);
        }
    }

    public View getCustomTitle() {
        return uiPointcutManager.getCustomTitle();
    }

    public int getCustomAtMsgTabIndicatorColorId() {
        return uiPointcutManager.getCustomAtMsgTabIndicatorColorId();
    }

    public int getCustomAtMsgTabTextColorId() {
        return uiPointcutManager.getCustomAtMsgTabTextColorId();
    }

    public int getCustomRecAtMsgTabIndicatorImageSrcId() {
        return uiPointcutManager.getCustomRecAtMsgTabIndicatorImageSrcId();
    }

    public int getCustomSendAtMsgTabIndicatorImageSrcId() {
        return uiPointcutManager.getCustomSendAtMsgTabIndicatorImageSrcId();
    }

    public boolean isNeedDrawIndicatorLine() {
        return uiPointcutManager.isNeedDrawIndicatorLine();
    }

    public Class getChattingActivityClass() {
        return opPointcutManager.getChattingActivityClass();
    }

    public View getCustomEmptyView(Context context) {
        return uiPointcutManager.getCustomEmptyView(context);
    }

    /**
     * Returns whatever the operation manager builds from the conversation id, display name and
     * message.
     */
    public Intent getStartChatActivityIntent(Context context, String conversationId, String conversationDisplayName, YWMessage msg) {
        return opPointcutManager.getStartChatActivityIntent(context, conversationId, conversationDisplayName, msg);
    }
}
