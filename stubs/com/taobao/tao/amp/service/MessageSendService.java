// Stand-in for the IM SDK class MessageSendService (com.taobao.tao.amp.service.MessageSendService): only the members that the app calls.
package com.taobao.tao.amp.service;

public class MessageSendService {
}
