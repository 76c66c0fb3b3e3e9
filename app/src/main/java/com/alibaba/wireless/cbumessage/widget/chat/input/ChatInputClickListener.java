package com.alibaba.wireless.cbumessage.widget.chat.input;

import android.view.View;

import app.detail.OdBottomFloatController;

/**
 * Forwards a click to the handler selected by caseIndex.
 */

public final class ChatInputClickListener implements View.OnClickListener {


	/**
	 * Picks which handler onClick calls. The cases that no caller selects were dropped.
	 */
	public final int caseIndex;
    /**
     * Must match the type for its caseIndex. A mismatch only shows up at click time as
     * ClassCastException.
     */
    public final Object target;

    public ChatInputClickListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 1: {
                        OdBottomFloatController.onBottomFloatClick((OdBottomFloatController) this.target, v);
            } break;
        }
    }
}
