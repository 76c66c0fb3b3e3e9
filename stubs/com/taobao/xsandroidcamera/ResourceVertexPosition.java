// Stand-in for the camera effect SDK class ResourceVertexPosition (com.taobao.xsandroidcamera, not served): where
// AlBeautify's native code places an effect resource. The native effect library is not here, and no Java code reads its
// fields, so it carries none.
package com.taobao.xsandroidcamera;

public class ResourceVertexPosition {
}
