/*
 * Package-private single-method callback, onResumed, taking no arguments and returning nothing.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

/**
 * 权限申请回调
 */

interface ResumedListener {
    void onResumed();
}
