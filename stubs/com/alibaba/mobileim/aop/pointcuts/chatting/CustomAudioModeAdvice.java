// Stand-in for the IM SDK interface CustomAudioModeAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomAudioModeAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomAudioModeAdvice {
}
