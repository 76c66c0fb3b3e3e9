// Stand-in for the camera effect SDK class ImgTextureIdInfo (com.taobao.xsandroidcamera, not served): a GL texture or FBO
// handed to and from AlBeautify's native frame processing. The native effect library is not here, and no Java code reads
// its fields, so it carries none.
package com.taobao.xsandroidcamera;

public class ImgTextureIdInfo {
}
