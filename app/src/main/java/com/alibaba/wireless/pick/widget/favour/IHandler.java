/*
 * Callback contract for objects that process Android Message instances.
 */
package com.alibaba.wireless.pick.widget.favour;

import android.os.Message;

public interface IHandler {

    void handleMessage(Message message);

}
