// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// A method in which a thread idles waiting for work (a class name and a method name); a stack whose top frame is one of
// them is not running.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;

public class PollMethod {
    private final String className;
    private final String methodName;

    public PollMethod(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    public boolean isMatch(AnnotatedStackTraceElement element) {
        StackTraceElement frame = element == null ? null : element.getStackTraceElement();
        return frame != null && java.util.Objects.equals(className, frame.getClassName())
                && java.util.Objects.equals(methodName, frame.getMethodName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PollMethod)) {
            return false;
        }
        PollMethod other = (PollMethod) o;
        return java.util.Objects.equals(className, other.className) && java.util.Objects.equals(methodName, other.methodName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(className, methodName);
    }

    @Override
    public String toString() {
        return className + "." + methodName;
    }
}
