/*
 * A final class with no members, so it holds no state or behavior.
 */
package com.alibaba.wireless.launcher.biz;

public final class EmptyMarker {
}
