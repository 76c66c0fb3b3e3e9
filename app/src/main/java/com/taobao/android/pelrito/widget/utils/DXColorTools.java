/*
 * Declares an empty utility class with no fields or methods.
 */
package com.taobao.android.pelrito.widget.utils;

public class DXColorTools {
}
