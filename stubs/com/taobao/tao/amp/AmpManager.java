// Stand-in for the IM SDK class AmpManager (com.taobao.tao.amp.AmpManager), with the members that the app calls.
package com.taobao.tao.amp;

public class AmpManager {
}
