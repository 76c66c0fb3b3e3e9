package com.alibaba.wireless.scan.common;

/**
 * What the frame decoder is busy with: nothing (IDLE, a new preview frame may be taken), a
 * preview frame, or an album image.
 */
public enum DecodeState {
    IDLE,
    PREVIEW_DECODE,
    ALBUM_DECODE
}
