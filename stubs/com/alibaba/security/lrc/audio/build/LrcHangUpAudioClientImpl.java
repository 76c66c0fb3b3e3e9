// Stand-in for the security client SDK (com.alibaba.security) class LrcHangUpAudioClientImpl: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.lrc.audio.build;

public class LrcHangUpAudioClientImpl {
}
