// Stand-in for the interface com.alibaba.marvel.AudioCallback of the Marvel video editing SDK: what the native
// engine hands a track's audio to (set with Editor.cSetTrackAudioCallback); the app calls none of its members.
package com.alibaba.marvel;

public interface AudioCallback {
}
