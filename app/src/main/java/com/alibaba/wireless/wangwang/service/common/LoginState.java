/*
 * Holds the current login phase as one int in a lazily created process-wide instance, which
 * LoginService updates on each SDK login event.
 */
package com.alibaba.wireless.wangwang.service.common;

public class LoginState {
    private static LoginState mLoginState;
    private int mLoginStateMachine; //登录状态机
    public static final int IDLE = 0;
    public static final int LOGINING = 1;
    public static final int LOGINED = 2;
    public static final int LOGOUTING = 3;
    
    private LoginState(){
        mLoginStateMachine = LoginState.IDLE;
    }
    
    public static LoginState getInstance(){
        if(mLoginState == null){
            mLoginState = new LoginState();
        }
        return mLoginState;
    }

    public int getLoginState() {
        return mLoginStateMachine;
    }

    /**
     * Accepts any int; callers also pass a literal 0, which equals IDLE.
     */
    public void setLoginState(int loginState) {
        mLoginStateMachine = loginState;
    }
}
