// Stand-in for the security client SDK (com.alibaba.security) class VoiceKwAudioClientImpl: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
// It extends the tree's client class com.alibaba.security.lrc.voicekw.VoiceKwAudioClient that creates it, so it lies in src/main/java.
package com.alibaba.security.lrc.voicekw.build;

public class VoiceKwAudioClientImpl extends com.alibaba.security.lrc.voicekw.VoiceKwAudioClient {

    public VoiceKwAudioClientImpl() {
    }
    public VoiceKwAudioClientImpl(android.content.Context p0) {
    }
}
