// Stand-in for the IM SDK class MessageGroupService (com.taobao.tao.amp.service.MessageGroupService): only the members that the app calls.
package com.taobao.tao.amp.service;

public class MessageGroupService {
}
