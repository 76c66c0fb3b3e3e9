/*
 * Hosts the chat page on the shared base activity, backing it with a chat page container and
 * forwarding chat callbacks to it. Each forwarding method checks the container's runtime type
 * first, so a call made while the container is absent or of another type is silently dropped. On
 * pause it also records a fixed SPM count value before the base class handles the pause.
 */
package com.alibaba.wireless.cbumessage.page.cbumessagechat;

import com.alibaba.wireless.cbumessage.container.cbumessagechat.CBUMessageChatPageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;
import com.alibaba.wireless.ut.SpmManager;

public class CBUMessageChatActivity extends BaseSGUActivity {
    public static final String PAGE_NAME = "CBUMessageChat";
    private static final String SPM_CNT = "a262eq.45867179.0.0";

    private void updateSPM() {
        SpmManager.getInstance().addSpmCnt(SPM_CNT, "custom");
    }

    @Override
    public void initContainer() {
        pageContainer = new CBUMessageChatPageContainer();
    }

    /**
     * Same guard as the other forwarders: instanceof is false for null, so nothing happens while
     * pageContainer is unset.
     */
    public void onExpressionSaved() {
        if (pageContainer instanceof CBUMessageChatPageContainer) {
            ((CBUMessageChatPageContainer) pageContainer).onExpressionSaved();
        }
    }

    public void onLocateToMessage(String keyword) {
        if (pageContainer instanceof CBUMessageChatPageContainer) {
            ((CBUMessageChatPageContainer) pageContainer).onLocateToMessage(keyword);
        }
    }

    @Override
    public void onPause() {
        // Registered with the "custom" type before the base class pause handling runs.
        updateSPM();
        super.onPause();
    }

    public void onRestoreDraft(String draft) {
        if (pageContainer instanceof CBUMessageChatPageContainer) {
            ((CBUMessageChatPageContainer) pageContainer).onRestoreDraft(draft);
        }
    }

    public void onShowUnreadTips(int unreadCount) {
        if (pageContainer instanceof CBUMessageChatPageContainer) {
            ((CBUMessageChatPageContainer) pageContainer).onShowUnreadTips(unreadCount);
        }
    }

    public void onUpdateInputDisabled(boolean sthDisabled) {
        if (pageContainer instanceof CBUMessageChatPageContainer) {
            ((CBUMessageChatPageContainer) pageContainer).onUpdateInputDisabled(sthDisabled);
        }
    }

    public void onUpdateLoadMoreState(boolean canLoadMore) {
        if (pageContainer instanceof CBUMessageChatPageContainer) {
            ((CBUMessageChatPageContainer) pageContainer).onUpdateLoadMoreState(canLoadMore);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
