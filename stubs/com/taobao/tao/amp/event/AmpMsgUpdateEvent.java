// Stand-in for the IM SDK class AmpMsgUpdateEvent (com.taobao.tao.amp.event.AmpMsgUpdateEvent): only the members that the app calls.
package com.taobao.tao.amp.event;

public class AmpMsgUpdateEvent {
}
