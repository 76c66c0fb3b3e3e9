// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.nle.VisualTrack: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.nle;

public interface VisualTrack {
}
