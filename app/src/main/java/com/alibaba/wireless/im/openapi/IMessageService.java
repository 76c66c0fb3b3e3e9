/*
 * Component-service contract for sending IM content from one id to another. It covers images with
 * size and URL, plain text, text given by a code, system text and a purchase card.
 */
package com.alibaba.wireless.im.openapi;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IMessageService extends IComponentService {

    /**
     * 发送图片消息
     *
     * @param fromId 发送方
     * @param toId   接收方
     */
    void sendImage(String fromId, String toId, int width, int height, String url, String urlKey);
    void sendMessage(String fromId, String toId, String msg);
    void sendMessageByCCode(String fromId, String toId, String text);

    /**
     * 发送系统消息
     */
    void sendSystemMessageByCCode(String fromId, String toId, String text);
    /**
     * 发送商机卡片
     */
    void sendPurchaseCard(String fromId, String toId);
}
