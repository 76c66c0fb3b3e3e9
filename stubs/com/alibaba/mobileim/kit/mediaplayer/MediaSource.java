// Stand-in for the IM SDK class MediaSource (com.alibaba.mobileim.kit.mediaplayer.MediaSource): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.kit.mediaplayer;

public class MediaSource {
}
