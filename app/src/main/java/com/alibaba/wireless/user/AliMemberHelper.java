/*
 * Looks up the AliMemberService from ServiceManager on the first call and caches it in a static
 * field for later callers.
 */
package com.alibaba.wireless.user;

import com.alibaba.wireless.core.ServiceManager;

public class AliMemberHelper {
    private static AliMemberService aliMemberService;


    public static synchronized AliMemberService getService() {
        // A null lookup result is not cached, so the next call tries again.
        if (aliMemberService == null) {
            aliMemberService =  ServiceManager.get(AliMemberService.class);
        }
        return aliMemberService;
    }
}
