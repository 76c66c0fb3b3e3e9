/*
 * Callback contract that receives the new scene name whenever it changes.
 */
package com.alibaba.wireless.behavior.listener;

public interface OnSceneNameChangeListener {
    void onSceneNameChanged(String sceneName);
}
