/*
 * Declares the public class TagUtil, which has no fields or methods.
 */
package com.alibaba.wireless.favorite.util;

public class TagUtil {
}
