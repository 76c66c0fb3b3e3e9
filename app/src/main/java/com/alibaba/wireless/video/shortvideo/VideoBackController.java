package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.view.KeyEvent;

import com.alibaba.wireless.weex.ui.component.video.AliKeyBackController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets the views of a short-video page (VideoController's registered IBackKeyEvent listeners) take
 * the back key before the activity does, through the activity's AliKeyBackController: the newest
 * listener is asked first, and the activity gets the key only when none handles it.
 */
public class VideoBackController {

    private AliKeyBackController mKeyBackController;
    private final Map<IBackKeyEvent, AliKeyBackController.OnBackKeyListener> mListeners = new HashMap<>();

    public VideoBackController(Activity activity) {
        mKeyBackController = new AliKeyBackController(activity);
    }

    public void registerKeyBackEventListener(final IBackKeyEvent listener) {
        if (listener == null || mKeyBackController == null || mListeners.containsKey(listener)) {
            return;
        }
        AliKeyBackController.OnBackKeyListener backKeyListener = new AliKeyBackController.OnBackKeyListener() {
            @Override
            public boolean onBackKeyDown(KeyEvent event) {
                return listener.onBackKeyDown(event);
            }
        };
        mListeners.put(listener, backKeyListener);
        mKeyBackController.registerKeyBackEventListener(backKeyListener);
    }

    public void unregisterKeyBackEventListener(IBackKeyEvent listener) {
        AliKeyBackController.OnBackKeyListener backKeyListener = mListeners.remove(listener);
        if (backKeyListener != null && mKeyBackController != null) {
            mKeyBackController.unregisterKeyBackEventListener(backKeyListener);
        }
    }

    /**
     * Drops every listener, which gives the activity its back key again; later registrations are
     * ignored.
     */
    public void destroy() {
        for (IBackKeyEvent listener : new ArrayList<>(mListeners.keySet())) {
            unregisterKeyBackEventListener(listener);
        }
        mKeyBackController = null;
    }
}
