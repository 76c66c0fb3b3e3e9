// Stand-in for the class com.alibaba.android.dingtalk.landanor.compat.ProcessUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.compat.ProcessUtils (src/main/java/com/alibaba/android/dingtalk/anrcanary/compat/ProcessUtils.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.compat;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;
import com.alibaba.android.dingtalk.anrcanary.compat.*;

public class ProcessUtils extends com.alibaba.android.dingtalk.anrcanary.compat.ProcessUtils {
}
