// Stand-in for the PopLayer (pop-up layer) SDK class JumpModule: only what the app calls.
package com.alibaba.poplayer.track.module;

public class JumpModule {
    public JumpModule(com.alibaba.poplayer.trigger.BaseConfigItem arg0, com.alibaba.poplayer.trigger.Event arg1, String arg2, int arg3) { }
    public JumpModule() { }
    public Object firstJumpPage;
    public CharSequence firstJumpPageKeyCode;
    public CharSequence firstJumpPageUrl;
    public int firstJumpStartTime;
    public Object firstStayDuration;
    public boolean isFirstJumpNeedAddTime;
    public Object secondJumpPage;
    public CharSequence secondJumpPageUrl;
}
