/*
 * Callback receiving a file id, a success flag and a result code.
 */
package com.taobao.android.audio;

public interface TaoAudioFTRANSCallback {
    void ftrans_callback(String file_id,boolean status,int code);
}
