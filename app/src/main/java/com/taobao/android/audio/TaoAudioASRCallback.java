/*
 * Single-method callback taking a String key and a boolean finish flag.
 */
package com.taobao.android.audio;

public interface TaoAudioASRCallback {
   public void asr_callback(String key, boolean finish);
}
