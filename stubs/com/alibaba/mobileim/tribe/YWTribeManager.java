// Stand-in for the IM SDK interface YWTribeManager (com.alibaba.mobileim.tribe.YWTribeManager): the older name
// of an account's group (tribe) service; the service (IYWTribeService, and the tribe plugin's IXTribeManager)
// is one. The app calls no member of it through this name (YWAccount's deprecated getTribeManager hands it out).
package com.alibaba.mobileim.tribe;

public interface YWTribeManager {
}
