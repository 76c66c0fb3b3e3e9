/*
 * Switches audio output between the loudspeaker and the earpiece by changing the AudioManager mode
 * and the speakerphone flag together. Each method acts only when the current mode differs from its
 * target, so repeated calls do nothing. Any Throwable from the audio calls is logged and counted
 * through MsgMonitor instead of propagating.
 */
package com.taobao.message.uikit.media.audio.impl;

import android.media.AudioManager;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;

public class DefaultStreamRedirectHandler implements StreamRedirectHandler{

    private static final String TAG = "DefaultSRHandler";


    @Override
    public void redirect2LoudSpeaker(AudioManager audioManager){
        if(audioManager.getMode() != AudioManager.MODE_NORMAL){
            try {
                // Both setters share one try block, so if setMode throws, the speakerphone flag is
                // left unchanged.
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            } catch (Throwable e) {
                MessageLog.e(TAG, e.toString());
                MsgMonitor.commitCount("audio", "sonyCrash", 1.0);
            }
        }
    }

    @Override
    public void redirect2EarphoneSpeaker(AudioManager audioManager){
        if(audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION){
            try {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
            } catch (Throwable e) {
                MessageLog.e(TAG, e.toString());
                MsgMonitor.commitCount("audio", "sonyCrash", 1.0);
            }
        }
    }

}
