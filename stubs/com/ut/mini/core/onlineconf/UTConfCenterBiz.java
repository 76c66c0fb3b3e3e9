// Stand-in for the UT user-tracking SDK class UTConfCenterBiz: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core.onlineconf;

import com.ut.mini.core.onlineconf.core.UTMCOnlineConfBiz;

public class UTConfCenterBiz extends UTMCOnlineConfBiz {
}
