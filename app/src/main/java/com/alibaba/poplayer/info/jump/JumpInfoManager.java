/*
 * Tracks where users go after a popup sends them away, one JumpModule per config indexID.
 * startJump creates the module. updateJumpInfo records the first page visited, and on the next
 * navigation records the second. Pause and resume of the first page add its visible time using
 * elapsedRealtime. When the second jump arrives, the module is reported through
 * MonitorTrackCommon.trackJumpLose and dropped. The calls are meant to come in that order.
 * instance() returns JumpInfoSubAdapter outside the main process.
 */
package com.alibaba.poplayer.info.jump;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.track.MonitorTrackCommon;
import com.alibaba.poplayer.track.module.JumpModule;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class JumpInfoManager implements IJumpInfo {
    /**
     * Keyed by indexID, so a new startJump for the same config replaces any module still in
     * progress.
     */
    private ConcurrentMap<String, JumpModule> jumpModuleMap = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static JumpInfoManager instance = new JumpInfoManager();
    }

    public static IJumpInfo instance() {
        if (!PopLayer.getReference().isMainProcess()) {
            return JumpInfoSubAdapter.instance();
        } else {
            return SingletonHolder.instance;
        }
    }

    @Override
    public void startJump(BaseConfigItem baseConfigItem, Event event, String firstJumpPageKeyCode, int source) {
        try {
            // Calls with a null config, a null event or an empty indexID are ignored.
            if (baseConfigItem == null || event == null || TextUtils.isEmpty(baseConfigItem.indexID)) {
                return;
            }

            jumpModuleMap.put(baseConfigItem.indexID,
                    new JumpModule(baseConfigItem, event, firstJumpPageKeyCode, source));
        } catch (Throwable throwable) {
            PopLayerLog.dealException("JumpInfoManager.startJump.error.", throwable);
        }
    }

    @Override
    public void onJumpPagePause(String jumpPageKeyCode) {
        try {
            for (String indexID : jumpModuleMap.keySet()) {
                JumpModule jumpModule = jumpModuleMap.get(indexID);
                // isFirstJumpNeedAddTime marks a running timer. A module is skipped unless this is
                // its first jump page and the timer is running, so a repeated pause never adds
                // time twice.
                if (jumpModule == null || TextUtils.isEmpty(jumpModule.firstJumpPageKeyCode)
                        || !jumpModule.firstJumpPageKeyCode.equals(jumpPageKeyCode)
                        || !jumpModule.isFirstJumpNeedAddTime) {
                    continue;
                }

                // For example, a start at 1000 ms and a pause at 4000 ms add 3000 ms.
                jumpModule.firstStayDuration += SystemClock.elapsedRealtime() - jumpModule.firstJumpStartTime;
                jumpModule.isFirstJumpNeedAddTime = false;
                PopLayerLog.Logi("onJumpPagePause.jumpModule=%s", jumpModule);
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("JumpInfoManager.onPagePause.error.", throwable);
        }
    }

    @Override
    public void onJumpPageResume(String jumpPageKeyCode) {
        try {
            for (String indexID : jumpModuleMap.keySet()) {
                JumpModule jumpModule = jumpModuleMap.get(indexID);
                // The timer restarts only when it was stopped, so repeated resumes do not push the
                // start time forward.
                if (jumpModule == null || TextUtils.isEmpty(jumpModule.firstJumpPageKeyCode)
                        || !jumpModule.firstJumpPageKeyCode.equals(jumpPageKeyCode)
                        || jumpModule.isFirstJumpNeedAddTime) {
                    continue;
                }

                jumpModule.firstJumpStartTime = SystemClock.elapsedRealtime();
                jumpModule.isFirstJumpNeedAddTime = true;
                PopLayerLog.Logi("onJumpPageResume.jumpModule=%s", jumpModule);
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("JumpInfoManager.onPageResume.error.", throwable);
        }
    }

    @Override
    public void updateJumpInfo(String jumpPage, String jumpPageUrl, String jumpPageKeyCode) {
        try {
            // Each tracked module is advanced by the same navigation. One without a first jump
            // takes this page as its first, and one that has a first takes it as its second.
            if (TextUtils.isEmpty(jumpPageUrl)) {
                return;
            }

            // An explicit iterator is used so that finished modules can be removed during the
            // traversal.
            Iterator<String> iterator = jumpModuleMap.keySet().iterator();
            while (iterator.hasNext()) {
                String indexID = iterator.next();
                JumpModule jumpModule = jumpModuleMap.get(indexID);
                if (jumpModule == null) {
                    continue;
                }

                if (TextUtils.isEmpty(jumpModule.firstJumpPageUrl)) {//第一次跳转
                    jumpModule.firstJumpPage = jumpPage;
                    jumpModule.firstJumpPageUrl = jumpPageUrl;
                    jumpModule.firstJumpStartTime = SystemClock.elapsedRealtime();
                    jumpModule.firstJumpPageKeyCode = jumpPageKeyCode;
                    jumpModule.isFirstJumpNeedAddTime = true;
                } else if (TextUtils.isEmpty(jumpModule.secondJumpPageUrl)) {//第二次跳转
                    jumpModule.secondJumpPage = jumpPage;
                    jumpModule.secondJumpPageUrl = jumpPageUrl;
                    // Time is added only if the timer is running, because a pause has already
                    // added the earlier span. For example, a timer started at 1000 ms gains 5000
                    // ms when the second jump comes at 6000 ms.
                    if (jumpModule.isFirstJumpNeedAddTime) {
                        jumpModule.firstStayDuration += SystemClock.elapsedRealtime() - jumpModule.firstJumpStartTime;
                    }
                    PopLayerLog.Logi("onJumpPageResume.updateSecondJumpInfo=%s", jumpModule);

                    // The module is reported and then removed, so each module is reported at most
                    // once and later navigations no longer see it.
                    MonitorTrackCommon.trackJumpLose(jumpModule);
                    iterator.remove();
                }
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("JumpInfoManager.updateJumpInfo.error.", throwable);
        }
    }
}
