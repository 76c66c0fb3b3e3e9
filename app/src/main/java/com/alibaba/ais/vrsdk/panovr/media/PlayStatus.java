/*
 * Enumerates playback states, from idle through preparing, ready, playing and paused to completed,
 * stopped or error.
 */
package com.alibaba.ais.vrsdk.panovr.media;

/**
 * Audio or Video playing status
 */

public enum PlayStatus {
    STATUS_IDLE,
    STATUS_PREPARING,
    STATUS_READY,
    STATUS_PLAYING,
    STATUS_PAUSED,
    STATUS_PLAYBACK_COMPLETED,
    STATUS_STOPPED,
    STATUS_ERROR
}
