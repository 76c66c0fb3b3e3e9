// Stand-in for the SLS log-service SDK class LogException: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk;

import java.util.HashMap;
import java.util.Map;

public class LogException extends Exception {
}
