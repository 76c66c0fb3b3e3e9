/*
 * A final class that declares no fields, methods or constants.
 */
package com.alibaba.wireless.popwindow.core;

public final class PopWindowConstants {
}
