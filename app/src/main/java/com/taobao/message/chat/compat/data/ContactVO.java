package com.taobao.message.chat.compat.data;

/**
 * A contact as the chat's data center hands it to the view layer (the list type of
 * {@link DataCenterManager#getSelfHeadUrl}).
 */
public class ContactVO {
}
