/*
 * Requests transient audio focus on the music stream and later abandons it, keeping the current
 * focus listener in a field so the abandon call can name the same listener. Both public methods
 * are synchronized and do nothing while isDisable is true.
 */
package com.taobao.message.uikit.media.audio.impl;

import android.media.AudioManager;
import android.text.TextUtils;

import com.taobao.message.kit.config.ConfigCenterManager;

public class FocusHelper {

    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    /**
     * Each call replaces the stored listener; an earlier listener that was not abandoned is
     * abandoned first.
     */
    public synchronized void considerRequestFocus(final AudioManager audioManager) {
        if (isDisable()) {
            return;
        }
        if (audioManager == null) {
            return;
        }

        if (focusChangeListener != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                //-1是丢失音频焦点
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // On a permanent loss the focus is abandoned and the field cleared, so a later
                    // considerReleaseAudioFocus finds nothing to abandon. Transient losses leave
                    // the listener registered.
                    audioManager.abandonAudioFocus(focusChangeListener);
                    focusChangeListener = null;
                }
            }
        };


        audioManager.requestAudioFocus(focusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public synchronized void considerReleaseAudioFocus(AudioManager audioManager) {
        if (isDisable()) {
            return;
        }

        // The field is not cleared here, so the next considerRequestFocus abandons this same
        // listener again before registering a new one.
        if (audioManager != null && focusChangeListener != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }


    public static boolean isDisable() {
        // The key is read on every call, with "0" as the default. TextUtils.equals tolerates null,
        // so any value other than exactly "1" leaves focus handling on.
        String disable = ConfigCenterManager.getBusinessConfig("disableFocusHelper", "0");
        return TextUtils.equals(disable, "1");
    }
}
