// Stand-in for the IM SDK class AmpMsgArriveEvent (com.taobao.tao.amp.event.AmpMsgArriveEvent): only the members that the app calls.
package com.taobao.tao.amp.event;

public class AmpMsgArriveEvent {
}
