// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.OriginalImageRelatedBasicProcesser (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;
import java.util.Map;

public class OriginalImageRelatedBasicProcesser {
    public static void uploadFileAddParamIfIsOriginalImage(IImageMsg p0, Object p1) { }
    public static void uploadFileAddParamIfIsOriginalImage(IImageMsg p0, Map<String,String> p1) { }
}
