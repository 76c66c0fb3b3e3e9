// Stand-in for the class com.taobao.taolive.sdk.utils.TaoLog of the live-room SDK (com.taobao.taolive), joined to the tree's copy of the same class, com.taobao.taolive.utils.TaoLog (app/src/main/java/com/taobao/taolive/utils/TaoLog.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.taolive.sdk.utils;

import android.util.Log;
import com.taobao.taolive.utils.*;

public class TaoLog extends com.taobao.taolive.utils.TaoLog {
}
