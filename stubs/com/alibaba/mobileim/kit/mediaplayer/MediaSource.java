// Stand-in for the IM SDK class MediaSource (com.alibaba.mobileim.kit.mediaplayer.MediaSource): only the members that the app calls.
package com.alibaba.mobileim.kit.mediaplayer;

public class MediaSource {
}
