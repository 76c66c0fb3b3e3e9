// Stand-in for the outside interface IVoiceListener (com.taobao.android.librace.platform, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace.platform;

import android.media.MediaFormat;

public interface IVoiceListener {
    void close();

    void configure(int a0, MediaFormat a1);

    MediaFormat getActiveFormat();

    Object getAudioSource();

    boolean isConfigured();

    void onVoice(byte[] a0, long a1, boolean a2);

    void realize();

    void setPermissionGranted(boolean a0);

    void unrealize();
}
