/*
 * A single-method contract that reports whether a string value matches some pattern.
 */
package com.taobao.android.velsaro.behavixswitch;

public interface IPatternMatcher {
    boolean match(String value);
}
