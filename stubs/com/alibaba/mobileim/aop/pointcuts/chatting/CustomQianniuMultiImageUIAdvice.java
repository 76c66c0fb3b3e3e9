// Stand-in for the IM SDK interface CustomQianniuMultiImageUIAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomQianniuMultiImageUIAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomQianniuMultiImageUIAdvice {
    default <T> T downloadAndSaveDeviceImageMsgImage(String p0, String p1, int p2, com.alibaba.mobileim.channel.event.IWxCallback p3, String p4) {
        com.alibaba.mobileim.channel.event.NoServer.tell(p3); // no IM server here
        return null;
    }
}
