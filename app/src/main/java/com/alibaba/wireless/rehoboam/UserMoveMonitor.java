/*
 * Reports app foreground and background moves, and logouts, as user-trace events. One singleton is
 * built when the class loads, and its constructor registers an APM event listener and a login
 * listener. On foreground, the listener records the time and reports the current page's SPM
 * values. On background, it reports those values plus how long the app stayed in front, computed
 * from that shared timestamp. Each method first offers its call to the surgeon hook.
 */
package com.alibaba.wireless.rehoboam;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.taobao.application.common.ApmFacade;
import com.taobao.application.common.IApmEventListener;

import java.util.HashMap;

import service.ServiceLocator;

public class UserMoveMonitor {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Built eagerly, so the listeners are registered once, the first time the class is used.
     */
    private static UserMoveMonitor instance = new UserMoveMonitor();
    /**
     * Millisecond wall-clock time of the latest foreground event, or of construction until one
     * arrives. Only the background branch reads it.
     */
    private long onAppForegroundTime = 0;
    // 2: app came to the foreground, 1: app went to the background
    private IApmEventListener listener = new IApmEventListener() {
        @Override
        public void onEvent(int event) {
            HashMap<String, String> map = new HashMap<>();
            if (event == 2) {
                UserMoveMonitor.this.onAppForegroundTime = System.currentTimeMillis();
                SessionTrackManager.getInstance().onAppForground();
                String pageName = PageUtil.getPageName();
                HashMap<String, String> spmValues = new HashMap<>();
                // With no page name the empty map stays, so both events still fire, just without
                // SPM values.
                if (!TextUtils.isEmpty(pageName)) {
                    spmValues = SpmDataCenter.getInstance().getSpmViewValues(pageName, "", "");
                }
                // The same SPM map goes into both a custom event with id 19999 and a click event.
                DataTrack.getInstance().customEvent("Page_UserTrace", 19999, "applicationBecomeActive", "", "", spmValues);
                DataTrack.getInstance().viewClick("Page_UserTrace", "applicationBecomeActive", spmValues);
            } else if (event == 1) {
                String pageName = PageUtil.getPageName();
                if (!TextUtils.isEmpty(pageName)) {
                    map.putAll(SpmDataCenter.getInstance().getSpmViewValues(pageName, "", ""));
                }
                if (UserMoveMonitor.this.onAppForegroundTime != 0) {
                    // Example: foreground at 10,000 ms and background at 25,000 ms give
                    // timeInterval "15000".
                    map.put("timeInterval", String.valueOf(System.currentTimeMillis() - UserMoveMonitor.this.onAppForegroundTime));
                }
                DataTrack.getInstance().viewClick("Page_UserTrace", "applicationDidEnterBackground", map);
            }
        }
    };

    public UserMoveMonitor() {
        // Set before the listener is registered, so a background event that comes before any
        // foreground one measures from construction.
        this.onAppForegroundTime = System.currentTimeMillis();
        ApmFacade.registerApmEventListener(this.listener);
        ServiceLocator.get(AliMemberService.class).addLoginListener(new LoginListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void success() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this});
                }
            }

            @Override
            public boolean isOnlyCallback() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
                }
                // Without a hook this listener reports false.
                return false;
            }

            @Override
            public void failured() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
            }

            @Override
            public void cancel() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    iSurgeon.surgeon$dispatch("3", new Object[]{this});
                }
            }

            @Override
            public void weedout() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    iSurgeon.surgeon$dispatch("4", new Object[]{this});
                } else {
                    // Of the login callbacks, only this one does work without a hook: it logs a
                    // logout event with no extra parameters.
                    DataTrack.getInstance().customEvent("Page_CBU_LOGIN", "cbu_login_out", null);
                }
            }
        });
    }

    public static UserMoveMonitor getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (UserMoveMonitor) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }
}
