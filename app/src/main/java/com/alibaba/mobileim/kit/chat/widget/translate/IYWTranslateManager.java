package com.alibaba.mobileim.kit.chat.widget.translate;

import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

/**
 * The chat screen's message translation: the real-time switch of a chat, whether a message shows
 * the translate entry, and translating messages (and back).
 */
public interface IYWTranslateManager {

    boolean isRealTimeTranslateSwitchOn(String chattingId);

    void setRealTimeTranslateSwitchOn(String chattingId, boolean realTimeSwitch);

    YWShowTranslateEntranceStatus getShowTranslateEntranceStatus(YWMessage ywMessage);

    void doTranslate(List<YWMessage> ywMessages);

    void doBackTranslate(List<YWMessage> ywMessages);
}
