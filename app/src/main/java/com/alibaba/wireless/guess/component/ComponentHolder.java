/*
 * Declares an empty final class with no members.
 */
package com.alibaba.wireless.guess.component;

public final class ComponentHolder {
}
