/*
 * Turns a single stack frame into a FrameKey for aggregation by testing its toString text against
 * an ordered list of prefix rules, which the static block fills. The first rule that hits decides
 * the outcome. ELEMENT and TOP_ELEMENT hits drop the frame as EMPTY, and BOTTOM hits return the
 * shared BOTTOM key. Any other frame gets a key built from its class name and, unless an
 * ELEMENT_METHOD rule hit, its method name. FRAME_GETTER exposes the adapter that extracts frames
 * from annotated items.
 */
package com.alibaba.android.dingtalk.landanor.base.aggre;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @Classname StackFrameFilter
 */
public final class StackFrameFilter {

    public static final AnnotatedFrameGetter FRAME_GETTER = new AnnotatedFrameGetter();
    /**
     * Order matters: classify stops at the first rule that hits, so an earlier rule wins over a
     * later one whose prefix also matches.
     */
    public static final ArrayList<IgnoreRule> IGNORE_RULES = new ArrayList<>();

    /**
     * isTop enables TOP_ELEMENT rules. For any other frame those rules never hit, and later rules
     * are still checked. A null element returns EMPTY.
     */
    public static FrameKey classify(StackTraceElement element, boolean isTop) {
        FrameKey key = FrameKey.EMPTY;
        if (null == element) {
            return key;
        }

        // Matching uses the full toString form, such as "java.lang.Thread.run(Thread.java:919)",
        // so a prefix can cover the class and the method together.
        String elementStr = element.toString();
        Iterator<IgnoreRule> ruleIte = IGNORE_RULES.iterator();

        IgnoreType type;
        while(true) {
            if (!ruleIte.hasNext()) {
                type = IgnoreType.NONE;
                break;
            }

            IgnoreRule rule = ruleIte.next();
            type = rule.type;
            boolean isEmpty = TextUtils.isEmpty(elementStr);
            boolean isHit;
            if (!isEmpty && elementStr.trim().startsWith(rule.prefix)) {
                // A TOP_ELEMENT rule counts only for the top frame. Every other type counts on any
                // prefix match.
                isHit = !IgnoreType.TOP_ELEMENT.equals(type) || isTop;
            } else {
                isHit = false;
            }

            if (isHit) {
                break;
            }
        }

        // ELEMENT and TOP_ELEMENT hits return EMPTY, and BOTTOM returns the shared BOTTOM key.
        // NONE, ELEMENT_METHOD and any other type fall through to build a key.
        if (!IgnoreType.ELEMENT.equals(type) && !IgnoreType.TOP_ELEMENT.equals(type)) {
            if (IgnoreType.BOTTOM.equals(type)) {
                return FrameKey.BOTTOM;
            }
        } else {
            return key;
        }

        // For ELEMENT_METHOD the key keeps only the class, so every frame of that class matched by
        // the rule shares one key.
        boolean containOnlyMethod = IgnoreType.ELEMENT_METHOD.equals(type);
        StringBuilder builder = new StringBuilder();
        String className = element.getClassName();
        // Cutting at the first '$' folds nested and anonymous classes into their outer class, so
        // "a.B$1" becomes "a.B".
        className = className.contains("$") ? className.substring(0, className.indexOf("$")) : className;
        builder.append(className);
        if (!containOnlyMethod) {
            builder.append(".");
            String methodName = element.getMethodName();
            // The same cut applies to method names. "lambda$run$0" becomes "lambda", which gives
            // the key "a.B.lambda".
            methodName = methodName.contains("$") ? methodName.substring(0, methodName.indexOf("$")) : methodName;
            builder.append(methodName);
        }

        return new FrameKey(builder.toString());
    }

    static {
        // BOTTOM rules come first. A frame such as android.os.Handler.dispatchMessage therefore
        // maps to BOTTOM before the broader TOP_ELEMENT prefix "android.os" can match it, even
        // when it is the top frame.
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "android.app.Instrumentation"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "android.os.Handler.handleCallback"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "android.os.Handler.dispatchMessage"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "android.os.HandlerThread.run"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "android.view.Choreographer"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "android.view.ViewRootImpl$TraversalRunnable.run"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "com.android.internal.os.RuntimeInit"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "com.android.internal.os.ZygoteInit"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "com.android.internal.policy.DecorView"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "java.lang.Thread.run"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "java.util.concurrent.ThreadPoolExecutor$Worker.run"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.BOTTOM, "java.util.TimerThread.run"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.ELEMENT, "android.net.IConnectivityManager"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.ELEMENT, "android.widget.AbsListView"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.ELEMENT, "android.widget.HwAbsListView"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.ELEMENT_METHOD, "android.widget.ListView"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "android.app"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "android.content"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "android.os"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "android.text"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "android.view"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "dalvik.system"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "java.io"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "java.lang"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "java.util"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "jdk.internal"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "libcore.io"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "sun.misc"));
        IGNORE_RULES.add(new IgnoreRule(IgnoreType.TOP_ELEMENT, "sun.nio"));
    }

}
