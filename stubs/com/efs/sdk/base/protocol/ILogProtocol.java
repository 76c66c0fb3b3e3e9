// Stand-in for the EFS reporting SDK interface ILogProtocol: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.protocol;

import java.util.HashMap;
import java.util.Map;

public interface ILogProtocol {
    String getLogType();
}
