/*
 * Callback contract that receives tracking events: page enter and leave, scroll start and end,
 * clicks, and views appearing or disappearing.
 */
package com.alibaba.wireless.ut.core;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.Map;

public interface DataTrackEventListener {
    void pageEnter(Object object, String pageName);

    void pageLeave(Object object, String pageName, @Nullable Map<String, String> args);

    void pageScrollStart(String controlName, String controlId, Map<String, String> args);

    void pageScrollEnd(String controlName, String controlId, Map<String, String> args);

    void viewClick(String controlName, String controlId, Map<String, String> args);

    /**
     * Appear and disappear also pass the View itself, along with the control name, id and args.
     */
    void viewAppear(String controlName, String controlId, Map<String, String> args, View view);

    void viewDisappear(String controlName, String controlId, Map<String, String> args, View view);
}
