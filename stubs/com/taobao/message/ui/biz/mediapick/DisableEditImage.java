// Stand-in for the message SDK class com.taobao.message.ui.biz.mediapick.DisableEditImage (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.ui.biz.mediapick;

public class DisableEditImage {
    /** When true, image editing is switched off in the picker and the viewer. */
    public static boolean hackDisableEditImage;
}
