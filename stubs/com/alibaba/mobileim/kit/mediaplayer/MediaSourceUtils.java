// Stand-in for the IM SDK class MediaSourceUtils (com.alibaba.mobileim.kit.mediaplayer.MediaSourceUtils): only the members that the app calls.
package com.alibaba.mobileim.kit.mediaplayer;

public class MediaSourceUtils {
}
