/*
 * Lets an implementer react to a back KeyEvent and report a boolean result.
 */
package com.alibaba.wireless.video.shortvideo;

import android.view.KeyEvent;

public interface IBackKeyEvent {

    boolean onBackKeyDown(KeyEvent event);
}
