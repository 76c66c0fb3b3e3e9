// Stand-in for the IM SDK interface CustomTemplateMessageClickAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomTemplateMessageClickAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomTemplateMessageClickAdvice {
    boolean clickTemplateContent(androidx.fragment.app.Fragment fragment, String title, boolean needLogin, android.view.View actionView, com.alibaba.mobileim.channel.event.IWxCallback callback);
}
