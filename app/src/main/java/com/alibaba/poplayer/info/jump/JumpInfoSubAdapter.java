/*
 * Implements jump tracking by passing each call, with its arguments unchanged, to the shared
 * PopAidlInfoManager instance; the adapter itself holds no state.
 */
package com.alibaba.poplayer.info.jump;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

/**
 * Forwards jump info calls from a sub process through the AIDL info manager.
 */
public class JumpInfoSubAdapter implements IJumpInfo {
    /**
     * Returns the single shared adapter; it is created when SingletonHolder is first loaded, which
     * happens on the first call here.
     */
    public static JumpInfoSubAdapter instance(){
        return SingletonHolder.instance;
    }

    @Override
    public void startJump(BaseConfigItem configItem, Event event, String popTraceId, int depth) {
        PopAidlInfoManager.instance().startJump(configItem, event, popTraceId, depth);
    }

    @Override
    public void onJumpPagePause(String pageKeyCode) {
        PopAidlInfoManager.instance().onJumpPagePause(pageKeyCode);
    }

    @Override
    public void onJumpPageResume(String pageKeyCode) {
        PopAidlInfoManager.instance().onJumpPageResume(pageKeyCode);
    }

    @Override
    public void updateJumpInfo(String uri, String spm, String pageKeyCode) {
        PopAidlInfoManager.instance().updateJumpInfo(uri, spm, pageKeyCode);
    }

    /**
     * The JVM initializes this nested class once, on first access, so the instance is built lazily
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static JumpInfoSubAdapter instance = new JumpInfoSubAdapter();
    }
}
