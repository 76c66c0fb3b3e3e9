// Stand-in for the IM SDK class AmpConversationOperationEvent (com.taobao.tao.amp.event.AmpConversationOperationEvent): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.taobao.tao.amp.event;

public class AmpConversationOperationEvent extends BaseEvent {
}
