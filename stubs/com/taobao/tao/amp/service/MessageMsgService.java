// Stand-in for the IM SDK class MessageMsgService (com.taobao.tao.amp.service.MessageMsgService), with the members that the app calls.
package com.taobao.tao.amp.service;

public class MessageMsgService {
}
