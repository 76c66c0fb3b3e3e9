package com.alibaba.poplayer.info.jump;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

/**
 * Jump data collection.
 * <p>
 * User clicks the pop-up link to jump to page 1, and then jumps to page 2; this process is tracked as a JumpModule.
 */
public interface IJumpInfo {

    /**
     * Start jump tracking.
     *
     * @param configItem the config item.
     * @param popTraceId the popTraceId
     * @param depth the jump times
     */
    void startJump(BaseConfigItem configItem, Event event, String popTraceId, int depth);

    /**
     * Notify page pause.
     *
     * @param pageKeyCode the activity key code
     */
    void onJumpPagePause(String pageKeyCode);

    /**
     * Notification page enter.
     *
     * @param pageKeyCode the activity key code
     */
    void onJumpPageResume(String pageKeyCode);

    /**
     * Update the jump info.
     *
     * @param uri the uri
     * @param pageKeyCode the activity key code
     */
    void updateJumpInfo(String uri, String spm, String pageKeyCode);
}
