// Stand-in for the message SDK interface com.taobao.message.uikit.media.audio.impl.StreamRedirectHandler (outside code,
// not in the tree): turns the audio of a playing voice message to the loudspeaker or to the earpiece.
package com.taobao.message.uikit.media.audio.impl;

import android.media.AudioManager;

public interface StreamRedirectHandler {

    void redirect2LoudSpeaker(AudioManager audioManager);

    void redirect2EarphoneSpeaker(AudioManager audioManager);
}
