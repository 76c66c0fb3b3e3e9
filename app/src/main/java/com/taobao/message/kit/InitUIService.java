/*
 * Declares parameterless initialization hooks for UI features, plus variants taking a business
 * type and name; the interface itself imposes no call order.
 */
package com.taobao.message.kit;

public interface InitUIService {
    /**
     * Interface fields are implicitly public static final, so these string constants are shared
     * compile-time values.
     */
    String CHATMONITOR  = "CHATMONITOR";
    String WANGX = "Wangx";
    String UICOMPONENT = "UIComponent";

    void initWangx();

    void initUIComponent();

    void initLayoutSync();

    void initUnitCenter();

    void initMediaViewer();

    void initMediaPicker();

    void initFileTransfer();

    void initLikeCommentDanmakuService(final String bizType, final String bizName);

    void initSyriBex(final String bizType, final String bizName);

    void initExpression(final String bizType, final String bizName);

    void initVideoChat(String bizType, String bizName);
    void initVideoChatDetail();

    void initShortVideo(final String bizType, final String bizName);

    void initTemplateSync();

    void initShareGoods();

}
