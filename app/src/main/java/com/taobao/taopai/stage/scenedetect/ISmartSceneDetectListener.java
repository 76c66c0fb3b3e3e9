/*
 * Declares a single callback that receives an integer event id and a scene type string.
 */
package com.taobao.taopai.stage.scenedetect;

public interface ISmartSceneDetectListener {
    public void onDetectEvent(int eventId, String sceneType);
}
