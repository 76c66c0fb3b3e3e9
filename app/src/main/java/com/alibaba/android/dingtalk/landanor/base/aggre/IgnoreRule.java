/*
 * Pairs an IgnoreType with a string prefix that StackFrameFilter.classify matches against a
 * frame's text.
 */
package com.alibaba.android.dingtalk.landanor.base.aggre;

/**
 * @Classname IgnoreRule
 */
public final class IgnoreRule {
    public final IgnoreType type;
    public final String prefix;

    public IgnoreRule(IgnoreType type, String prefix) {
        this.type = type;
        this.prefix = prefix;
    }
}
