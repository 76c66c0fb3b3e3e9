/*
 * A Runnable that InteractiveManager.checkShowUI posts to a handler, so the scene it was built
 * with is logged under the ConfigDataService tag later rather than inline; a missing scene is
 * logged as "null".
 */
package com.alibaba.wireless.compute.interactive;

import logging.AppLog;

/**
 * 记录当前场景的日志
 */
public final class CheckShowTask implements Runnable {
    public final InteractiveScene scene;

    public CheckShowTask(InteractiveScene interactiveScene) {
        this.scene = interactiveScene;
    }

    @Override
    public void run() {
        final InteractiveScene currentScene = scene;
        try {
            if (currentScene != null) {
                // The scene classes shown do not override toString, so this logs the default
                // class-name-and-hash form.
                AppLog.logInfo("ConfigDataService", "checkShowUI: " + currentScene.toString());
            } else {
                AppLog.logInfo("ConfigDataService", "checkShowUI: " + "null");
            }
        } catch (Exception e) {
            // Any exception from logging is printed and swallowed, so it never reaches the
            // handler's thread.
            e.printStackTrace();
        }

    }
}
