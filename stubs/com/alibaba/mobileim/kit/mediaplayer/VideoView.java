// Stand-in for the IM SDK class VideoView (com.alibaba.mobileim.kit.mediaplayer.VideoView): only the members that the app calls.
package com.alibaba.mobileim.kit.mediaplayer;

public class VideoView {
}
