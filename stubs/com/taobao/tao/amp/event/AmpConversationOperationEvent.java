// Stand-in for the IM SDK class AmpConversationOperationEvent (com.taobao.tao.amp.event.AmpConversationOperationEvent): only the members that the app calls.
package com.taobao.tao.amp.event;

public class AmpConversationOperationEvent {
}
