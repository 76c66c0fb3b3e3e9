// Stand-in for the IM SDK interface CustomLoadAsynTaskAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomLoadAsynTaskAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomLoadAsynTaskAdvice {
    default void loadAsyncTask() {
    }
}
