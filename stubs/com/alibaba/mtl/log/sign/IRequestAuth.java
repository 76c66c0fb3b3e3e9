// Stand-in for the AppMonitor statistics SDK interface IRequestAuth: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log.sign;

import java.util.HashMap;
import java.util.Map;

public interface IRequestAuth {
    String getSign(String value);

    String getAppkey();
}
