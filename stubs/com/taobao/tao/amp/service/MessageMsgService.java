// Stand-in for the IM SDK class MessageMsgService (com.taobao.tao.amp.service.MessageMsgService): only the name so far (a type the app names); the members the app calls are not written yet.
package com.taobao.tao.amp.service;

public class MessageMsgService {
}
