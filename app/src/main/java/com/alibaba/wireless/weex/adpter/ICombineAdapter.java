/*
 * Declares an empty public class with no members, extending only Object.
 */
package com.alibaba.wireless.weex.adpter;

public class ICombineAdapter {
}
