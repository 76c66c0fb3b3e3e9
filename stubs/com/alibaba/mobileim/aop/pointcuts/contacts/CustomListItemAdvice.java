// Stand-in for the IM SDK interface CustomListItemAdvice (com.alibaba.mobileim.aop.pointcuts.contacts.CustomListItemAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the members that its pointcut managers call and the app's advices implement.
package com.alibaba.mobileim.aop.pointcuts.contacts;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.contact.IYWContact;

public interface CustomListItemAdvice {
    /**
     * True when the advice has handled the click itself.
     */
    boolean onListItemClick(Fragment fragment, IYWContact contact);

    /**
     * True when the advice has handled the long click itself.
     */
    boolean onListItemLongClick(Fragment fragment, IYWContact contact);
}
