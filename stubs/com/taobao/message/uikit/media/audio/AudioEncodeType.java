// Stand-in for the message SDK class com.taobao.message.uikit.media.audio.AudioEncodeType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.audio;

public class AudioEncodeType {
    public static final String AMR = "AMR";
    public static final String OGG = "OGG";
}
