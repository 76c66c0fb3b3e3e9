// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.defaults.DefaultPollMethodList of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The idle methods known without any config: a looper thread waiting for its next message.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.defaults;

import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.Collection;
import java.util.Collections;

public class DefaultPollMethodList {

    public static Collection<? extends PollMethod> getDefaultPollMethodSet() {
        return Collections.singleton(new PollMethod("android.os.MessageQueue", "nativePollOnce"));
    }
}
