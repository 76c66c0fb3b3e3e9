/*
 * Declares a public class with no fields or methods.
 */
package com.taobao.android.preview;

public class DXPreviewUtil {
}
