// Stand-in for the IM SDK class MediaSourceUtils (com.alibaba.mobileim.kit.mediaplayer.MediaSourceUtils): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android; the app calls no member of it (a type it names).
package com.alibaba.mobileim.kit.mediaplayer;

public class MediaSourceUtils {
}
