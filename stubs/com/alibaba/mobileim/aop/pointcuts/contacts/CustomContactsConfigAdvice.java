// Stand-in for the IM SDK interface CustomContactsConfigAdvice (com.alibaba.mobileim.aop.pointcuts.contacts.CustomContactsConfigAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the members that its pointcut managers call and the app's advices implement.
package com.alibaba.mobileim.aop.pointcuts.contacts;

import android.content.Context;
import androidx.fragment.app.Fragment;

public interface CustomContactsConfigAdvice {
    /**
     * False turns off syncing the contacts' online status.
     */
    boolean enableSyncContactOnlineStatus(Fragment fragment, Context context);
}
