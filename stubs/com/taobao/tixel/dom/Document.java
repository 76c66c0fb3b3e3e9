// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.Document: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom;

public interface Document {
    default com.taobao.tixel.dom.nle.AnimationTrack adoptNode(com.taobao.tixel.dom.nle.AnimationTrack p0) { return null; }
    default com.taobao.tixel.dom.v1.TrackGroup createNode(java.lang.Object p0) { return null; }
    default com.taobao.tixel.dom.Node getDocumentElement() { return null; }
    default java.lang.Object getFactory(java.lang.Object p0) { return null; }
}
