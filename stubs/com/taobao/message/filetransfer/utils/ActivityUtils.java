// Stand-in for the message SDK class com.taobao.message.filetransfer.utils.ActivityUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.filetransfer.utils;

import com.taobao.message.filetransfer.base.domain.usecase.UseCaseHandler;
import com.taobao.message.kit.param.UserContext;

public class ActivityUtils {
    public static Object currentPage;
    public static UseCaseHandler checkNotNull(Object p0) { return null; }
    public static UseCaseHandler checkNotNull(Object p0, String p1) { return null; }
    public static UseCaseHandler checkNotNull(String p0) { return null; }
    public static UseCaseHandler checkNotNull(UseCaseHandler p0, String p1) { return null; }
    public static UseCaseHandler checkNotNull(UserContext p0) { return null; }
    public static UseCaseHandler checkNotNull(long p0) { return null; }
}
