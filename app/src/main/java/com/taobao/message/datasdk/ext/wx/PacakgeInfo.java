/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.message.datasdk.ext.wx;

public class PacakgeInfo {
}
