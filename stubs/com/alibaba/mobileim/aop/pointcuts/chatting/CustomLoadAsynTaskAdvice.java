// Stand-in for the IM SDK interface CustomLoadAsynTaskAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomLoadAsynTaskAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomLoadAsynTaskAdvice {
    default void loadAsyncTask() {
    }
}
