// Stand-in for the UT A/B-test SDK's debug service, as ABContext.getDebugService() hands it out: only the members
// that the app calls; it keeps the whitelist it is given.
package com.alibaba.ut.abtest.internal;

import java.util.Set;

public class DebugService {
    private Set<Long> whitelist;

    public void setWhitelist(Set<Long> groupIds) {
        this.whitelist = groupIds;
    }
}
