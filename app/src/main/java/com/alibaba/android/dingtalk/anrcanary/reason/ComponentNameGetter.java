/*
 * Works out which app component a stalled main-thread message most likely belongs to, from the
 * handler text of that message and a list of sampled stack traces. getComponentName picks a
 * strategy from the handler text. The fakeIdle marker looks for a broadcast receiver in the middle
 * sample and falls back to the foreground activity. Known UI-system handlers go straight to the
 * foreground activity, and component-dispatching handlers search the samples for a
 * lifecycle-method frame. Every path returns a simple class name, or an empty string when nothing
 * matches.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.data.StackTraceInfo;

import java.util.ArrayList;
import java.util.List;

public class ComponentNameGetter {

    /**
     * Method names treated as component entry points; extractComponentName matches a frame on its
     * method name alone, whatever its class.
     */
    private static final List<String> COMPONENT_LIFECYCLE_METHOD_LIST = new ArrayList<>();
    /**
     * Handler names whose messages do UI work, so the foreground activity is reported instead of a
     * stack frame; matched as substrings of the handler text.
     */
    private static final List<String> SYSTEM_UI_HANDLER_NAME_LIST = new ArrayList<>();
    /**
     * Handler names that dispatch component callbacks, so the component can be read from stack
     * frames; also matched as substrings.
     */
    private static final List<String> COMPONENT_HANDLER_NAME_LIST = new ArrayList<>();

    private static final String KEY_RECEIVER_DISPATCHER = "ReceiverDispatcher";
    public static final String METHOD_ON_RECEIVE = "onReceive";

    static {
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onCreate");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onStart");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onRestart");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onResume");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onNewIntent");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onPause");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onStop");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onDestroy");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onStartCommand");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onBind");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onUnbind");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onRebind");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onServiceConnected");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onServiceDisconnected");
        COMPONENT_LIFECYCLE_METHOD_LIST.add("onBindingDied");
        COMPONENT_LIFECYCLE_METHOD_LIST.add(METHOD_ON_RECEIVE);
    }

    static {
        SYSTEM_UI_HANDLER_NAME_LIST.add("Choreographer$FrameHandler");

        SYSTEM_UI_HANDLER_NAME_LIST.add("ViewRootImpl$ViewRootHandler");

        SYSTEM_UI_HANDLER_NAME_LIST.add("SurfaceTexture$1");
        SYSTEM_UI_HANDLER_NAME_LIST.add("Toast$TN$1");
        SYSTEM_UI_HANDLER_NAME_LIST.add("FragmentActivity$1");
        SYSTEM_UI_HANDLER_NAME_LIST.add("AccessibilityInteractionController$PrivateHandler");
        SYSTEM_UI_HANDLER_NAME_LIST.add("IInputConnectionWrapper$MyHandler");
    }

    static {
        COMPONENT_HANDLER_NAME_LIST.add("ActivityThread$H");

        COMPONENT_HANDLER_NAME_LIST.add("LocalBroadcastManager$1");
    }

    /**
     * Checks run in a fixed order: empty text, the exact fakeIdle marker, the UI list, then the
     * component list. Handler text matching both lists takes the foreground-activity path because
     * that list is checked first. Any other handler yields an empty string.
     */
    public static String getComponentName(List<StackTraceInfo> stackTraceInfos, String handlerInfo) {
        if (TextUtils.isEmpty(handlerInfo)) {
            return "";
        }

        if ("fakeIdle".equals(handlerInfo)) {
            return getFakeIdleComponentName(stackTraceInfos);
        }

        if (needGetForegroundActivity(handlerInfo)) {
            return getForegroundActivityName();
        }

        if (needGetComponentName(handlerInfo)) {
            return extractComponentNameV2(stackTraceInfos);
        }

        return "";
    }

    /**
     * Only the middle sample is searched for a receiver; an empty result, including one from an
     * empty sample list, falls back to the foreground activity.
     */
    private static String getFakeIdleComponentName(List<StackTraceInfo> stackTraceInfos) {
        String componentName = extractReceiverName(getMidStackTraceElements(stackTraceInfos));
        if (TextUtils.isEmpty(componentName)) {
            componentName = getForegroundActivityName();
        }
        return componentName;
    }

    /**
     * Returns the simple class name of the top activity, e.g. MainActivity, or an empty string
     * when there is none.
     */
    private static String getForegroundActivityName() {
        Activity activity = ACAppUtil.getForegroundTopActivityCompat();
        if (activity == null) {
            return "";
        }
        return activity.getClass().getSimpleName();
    }

    private static boolean needGetForegroundActivity(String handlerInfo) {
        for (String name : SYSTEM_UI_HANDLER_NAME_LIST) {
            if (handlerInfo.contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean needGetComponentName(String handlerInfo) {
        for (String name : COMPONENT_HANDLER_NAME_LIST) {
            if (handlerInfo.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches samples outward from the middle, trying the lower index first at each distance. For
     * 5 samples midIndex is 2, so the order is 2, then 1 and 3, then 0 and 4. For 4 samples the
     * last probe, index 4, is out of range and yields null. The first non-empty name wins.
     */
    static String extractComponentNameV2(List<StackTraceInfo> stackTraceInfos) {
        if (ACUtils.isEmpty(stackTraceInfos)) {
            return "";
        }

        int midIndex = stackTraceInfos.size() / 2;
        for (int i = 0; i <= midIndex; ++i) {
            int prevIndex = midIndex - i;
            int nextIndex = midIndex + i;

            AnnotatedStackTraceElement[] prevElement = getStackTraceElements(stackTraceInfos, prevIndex);
            if (prevElement != null) {
                String prevComponentName = extractComponentName(prevElement);
                if (!TextUtils.isEmpty(prevComponentName)) {
                    return prevComponentName;
                }
            }

            // At distance zero both indexes are the middle sample, so it is examined only once.
            if (nextIndex == prevIndex) {
                continue;
            }

            AnnotatedStackTraceElement[] nextElement = getStackTraceElements(stackTraceInfos, nextIndex);
            if (nextElement != null) {
                String nextComponentName = extractComponentName(nextElement);
                if (!TextUtils.isEmpty(nextComponentName)) {
                    return nextComponentName;
                }
            }
        }

        return "";
    }

    /**
     * Uses index size / 2, the same sample extractComponentNameV2 starts from.
     */
    private static AnnotatedStackTraceElement[] getMidStackTraceElements(List<StackTraceInfo> stackTraceInfos) {
        if (ACUtils.isEmpty(stackTraceInfos)) {
            return null;
        }

        StackTraceInfo stackTraceInfo = stackTraceInfos.get(stackTraceInfos.size() / 2);
        if (stackTraceInfo == null) {
            return null;
        }

        return stackTraceInfo.getStackTraceElements();
    }

    /**
     * Returns null instead of throwing for an empty list, an index outside 0..size-1 or a null
     * entry, so callers may probe past either end.
     */
    private static AnnotatedStackTraceElement[] getStackTraceElements(List<StackTraceInfo> stackTraceInfos, int index) {
        if (ACUtils.isEmpty(stackTraceInfos)) {
            return null;
        }

        int size = stackTraceInfos.size();
        if (index < 0 || index >= size) {
            return null;
        }

        StackTraceInfo stackTraceInfo = stackTraceInfos.get(index);
        if (stackTraceInfo == null) {
            return null;
        }

        return stackTraceInfo.getStackTraceElements();
    }

    /**
     * Walks frames from the last element toward index 0. Once a class containing
     * ReceiverDispatcher is seen the flag stays set, and the first onReceive frame from there on,
     * possibly the same frame, gives the name. E.g. for [a.MyReceiver.onReceive,
     * x.Outer$ReceiverDispatcher.run] the flag is set at index 1 and index 0 returns MyReceiver.
     */
    private static String extractReceiverName(AnnotatedStackTraceElement[] stackTraceElements) {
        if (ACUtils.isEmpty(stackTraceElements)) {
            return "";
        }

        boolean hasReceiverDispatcherMethod = false;
        int length = stackTraceElements.length;
        for (int i = 0; i < length; ++i) {
            AnnotatedStackTraceElement annotatedElement = stackTraceElements[length - 1 - i];
            if (annotatedElement == null) {
                continue;
            }

            StackTraceElement element = annotatedElement.getStackTraceElement();
            if (element == null) {
                continue;
            }

            String className = element.getClassName();
            if (!TextUtils.isEmpty(className) && className.contains(KEY_RECEIVER_DISPATCHER)) {
                hasReceiverDispatcherMethod = true;
            }

            // onReceive frames nearer the end of the array than the first dispatcher frame are
            // ignored.
            if (!hasReceiverDispatcherMethod) {
                continue;
            }

            String methodName = element.getMethodName();
            if (METHOD_ON_RECEIVE.equals(methodName)) {
                return getSimpleClassName(className);
            }
        }
        return "";
    }

    /**
     * Scans from the last element toward index 0, so the lifecycle frame nearest the end wins;
     * e.g. [a.Foo.run, a.MainActivity.onCreate] returns MainActivity.
     */
    static String extractComponentName(AnnotatedStackTraceElement[] stackTraceElements) {
        if (ACUtils.isEmpty(stackTraceElements)) {
            return "";
        }

        int length = stackTraceElements.length;
        for (int i = 0; i < length; ++i) {
            AnnotatedStackTraceElement annotatedElement = stackTraceElements[length - 1 - i];
            if (annotatedElement == null) {
                continue;
            }

            StackTraceElement element = annotatedElement.getStackTraceElement();
            if (element == null) {
                continue;
            }

            String methodName = element.getMethodName();
            if (COMPONENT_LIFECYCLE_METHOD_LIST.contains(methodName)) {
                return getSimpleClassName(element.getClassName());
            }
        }
        return "";
    }

    /**
     * Keeps the text after the last dot, so a.b.Outer$Inner becomes Outer$Inner; a name without a
     * dot is returned unchanged.
     */
    private static String getSimpleClassName(String fullClassName) {
        if (TextUtils.isEmpty(fullClassName)) {
            return "";
        }

        int dotIndex = fullClassName.lastIndexOf('.');
        if (dotIndex < 0) {
            return fullClassName;
        }

        return fullClassName.substring(dotIndex + 1);
    }
}
