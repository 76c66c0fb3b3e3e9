// Stand-in for the camera effect SDK class ImgRawDataInfo (com.taobao.xsandroidcamera, not served): a raw frame handed to
// and from AlBeautify's native frame processing. The native effect library is not here, and no Java code reads its
// fields, so it carries none.
package com.taobao.xsandroidcamera;

public class ImgRawDataInfo {
}
