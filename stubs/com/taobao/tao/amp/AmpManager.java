// Stand-in for the IM SDK class AmpManager (com.taobao.tao.amp.AmpManager): only the name so far (a type the app names); the members the app calls are not written yet.
package com.taobao.tao.amp;

public class AmpManager {
}
