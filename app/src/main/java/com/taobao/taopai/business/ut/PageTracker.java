package com.taobao.taopai.business.ut;

import com.ut.mini.UTHitBuilders;

public class PageTracker extends Tracker {
    public PageTracker(String page, String spm) {
        super(page, spm);
    }


    /**
     * Unlike ModuleTracker, no currentPage property is added.
     */
    protected final void send(UTHitBuilders.UTHitBuilder builder) {
        tracker.send(builder.build());
    }

    /**
     * Sends a button hit named by controlName.
     */
    protected void sendButton(String controlName) {
        send(onButtonHit(controlName));
    }

    /**
     * Sends a control hit named by controlName.
     */
    protected void sendControl(String controlName) {
        send(onControlHit(controlName));
    }

    /**
     * Sends an exposure event named by name.
     */
    protected void sendExposure(String name) {
        send(onExposure(name));
    }

}
