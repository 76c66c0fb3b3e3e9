// Stand-in for the IM SDK interface CustomChattingCustomViewAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCustomViewAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingCustomViewAdvice {
    android.view.View getChattingFragmentCustomViewAdvice(androidx.fragment.app.Fragment fragment,android.content.Intent intent);

    boolean isUseChattingCustomViewAdvice(androidx.fragment.app.Fragment fragment,android.content.Intent intent);
}
