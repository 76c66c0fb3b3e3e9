/*
 * Implements IYWTranslateManager for one chat adapter. Switch calls go to the shared
 * TranslateManager, so the on/off state is common to every service instance. The entry check
 * passes along the bound adapter, and translate and back-translate requests go straight to that
 * adapter.
 */
package com.alibaba.mobileim.kit.chat.widget.translate;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.IChattingDetailAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class YWTranslateService implements IYWTranslateManager {

    /**
     * Supplies the per-message source-text cache and status map that
     * getShowTranslateEntranceStatus reads and may add to.
     */
    private IChattingDetailAdapter adapter;

    static {
        ReportUtil.addClassCallTime(1507169947);
        ReportUtil.addClassCallTime(1309107888);
    }

    public YWTranslateService(IChattingDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isRealTimeTranslateSwitchOn(String chattingId) {
        return TranslateManager.getInstance().isRealTimeTranslateSwitchOn(chattingId);
    }

    @Override
    public void setRealTimeTranslateSwitchOn(String chattingId, boolean realTimeSwitch) {
        TranslateManager.getInstance().setRealTimeTranslateSwitchOn(chattingId, realTimeSwitch);
    }

    @Override
    public YWShowTranslateEntranceStatus getShowTranslateEntranceStatus(YWMessage ywMessage) {
        return TranslateManager.getInstance().getShowTranslateEntranceStatus(ywMessage, adapter);
    }

    @Override
    public void doTranslate(List<YWMessage> ywMessages) {
        adapter.doTranslate(ywMessages);
    }

    @Override
    public void doBackTranslate(List<YWMessage> ywMessages) {
        adapter.doBackTranslate(ywMessages);
    }

}
