// Stand-in for the security client SDK (com.alibaba.security) class MultiRunAudioClientImpl: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
// It extends the tree's client class com.alibaba.security.lrc.multrun.plugin.LrcMultiRunAudioClient that creates it, so it lies in src/main/java.
package com.alibaba.security.multrun.plugin.build;

public class MultiRunAudioClientImpl extends com.alibaba.security.lrc.multrun.plugin.LrcMultiRunAudioClient {
}
