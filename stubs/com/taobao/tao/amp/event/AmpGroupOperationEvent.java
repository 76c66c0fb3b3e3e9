// Stand-in for the IM SDK class AmpGroupOperationEvent (com.taobao.tao.amp.event.AmpGroupOperationEvent): only the members that the app calls.
package com.taobao.tao.amp.event;

public class AmpGroupOperationEvent {
}
