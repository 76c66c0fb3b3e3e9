/*
 * Contract for objects that process Android Message instances passed to them.
 */
package com.alibaba.wireless.video.util;

import android.os.Message;

public interface IHandler {
    void handleMessage(Message msg);
}
