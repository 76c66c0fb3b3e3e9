// Stand-in for the PopLayer (pop-up layer) SDK class JumpModule: only what the app calls.
// A record of the pages a user jumped to from a pop-up layer: the config and event that led there, and the stay timing.
package com.alibaba.poplayer.track.module;

public class JumpModule {
    public com.alibaba.poplayer.trigger.BaseConfigItem configItem;
    public com.alibaba.poplayer.trigger.Event event;
    public int source;

    public JumpModule(com.alibaba.poplayer.trigger.BaseConfigItem arg0, com.alibaba.poplayer.trigger.Event arg1, String arg2, int arg3) {
        this.configItem = arg0;
        this.event = arg1;
        this.firstJumpPageKeyCode = arg2;
        this.source = arg3;
    }
    public JumpModule() { }
    public Object firstJumpPage;
    public String firstJumpPageKeyCode;
    public String firstJumpPageUrl;
    public long firstJumpStartTime;
    public long firstStayDuration;
    public boolean isFirstJumpNeedAddTime;
    public Object secondJumpPage;
    public String secondJumpPageUrl;
}
