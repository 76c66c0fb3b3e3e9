/*
 * Declares an empty final class with no fields or methods.
 */
package com.alibaba.wireless.im.util.manager;

public final class MarkerA {}
