/*
 * Holds one handler each for bubble style, custom messages and message urls in a single shared
 * instance. Callers get that instance through getInstance, then set or read handlers on it, and
 * unRegister clears them.
 */
package com.alibaba.mobileim.ui.chat;

import com.alibaba.mobileim.channel.IMChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChattingHandlerManager {
    private static final String TAG = "ChattingHandlerManager";
    private ChattingBubbleStyleHandler chattingBubbleStyleHandler;
    private ChattingCustomMsgHandler chattingCustomMsgHandler;
    private ChattingMsgUrlHandler chattingMsgUrlHandler;
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static ChattingHandlerManager handleManager;

    static {
        ReportUtil.addClassCallTime(-1806281139);
    }

    public ChattingBubbleStyleHandler getChattingBubbleStyleHandler() {
        return chattingBubbleStyleHandler;
    }

    public void setChattingBubbleStyleHandler(ChattingBubbleStyleHandler chattingBubbleStyleHandler) {
        this.chattingBubbleStyleHandler = chattingBubbleStyleHandler;
    }

    public void setChattingCustomMsgHandler(ChattingCustomMsgHandler customMsgHandler){
        chattingCustomMsgHandler = customMsgHandler;
    }



    public ChattingMsgUrlHandler getChattingMsgUrlHandler() {
        return chattingMsgUrlHandler;
    }

    public void setChattingMsgUrlHandler(ChattingMsgUrlHandler chattingMsgUrlHandler) {
        this.chattingMsgUrlHandler = chattingMsgUrlHandler;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ChattingHandlerManager getInstance() {
        if (handleManager == null) {
            handleManager = new ChattingHandlerManager();
        }
        return handleManager;
    }

    public ChattingCustomMsgHandler getChattingCustomMsgHandler() {
        return chattingCustomMsgHandler;
    }

    /**
     * The bubble style and url handlers are always cleared; the custom message handler only when
     * IMChannel.getAppId() returns 2, and otherwise stays registered.
     */
    public void unRegister(){
        chattingBubbleStyleHandler = null;
        chattingMsgUrlHandler = null;
        if(IMChannel.getAppId() == 2)
            chattingCustomMsgHandler = null;
    }


}
