// Stand-in for the class com.taobao.avplayer.utils.DWSystemUtils of the video player SDK (DW player, com.taobao.avplayer), joined to the tree's copy of the same class, com.taobao.avplayer.util.DWSystemUtils (app/src/main/java/com/taobao/avplayer/util/DWSystemUtils.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.avplayer.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import com.taobao.avplayer.util.*;

public class DWSystemUtils extends com.taobao.avplayer.util.DWSystemUtils {
}
