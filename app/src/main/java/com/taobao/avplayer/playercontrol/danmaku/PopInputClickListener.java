/*
 * Forwards each click on a view to the controller's popInput.
 */
package com.taobao.avplayer.playercontrol.danmaku;

import android.view.View;

class PopInputClickListener implements View.OnClickListener {

    /**
     * Must be set before any click arrives.
     */
    DWDanmakuWriteController controller;

    @Override
    public void onClick(View v) {
        controller.popInput();
    }
}
