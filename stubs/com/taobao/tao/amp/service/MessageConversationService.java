// Stand-in for the IM SDK class MessageConversationService (com.taobao.tao.amp.service.MessageConversationService): only the members that the app calls.
package com.taobao.tao.amp.service;

public class MessageConversationService {
}
