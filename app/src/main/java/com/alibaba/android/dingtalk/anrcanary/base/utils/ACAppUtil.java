// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.utils.ACAppUtil of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil (src/main/java/com/alibaba/android/dingtalk/landanor/base/utils/ACAppUtil.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.alibaba.android.dingtalk.landanor.base.utils.*;

public class ACAppUtil extends com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil {
}
