// Stand-in for the IM SDK class RotateVideoView (com.alibaba.mobileim.kit.mediaplayer.RotateVideoView): only the members that the app calls.
package com.alibaba.mobileim.kit.mediaplayer;

public class RotateVideoView {
}
