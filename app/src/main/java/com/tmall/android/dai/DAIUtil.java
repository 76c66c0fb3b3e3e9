/*
 * Declares DAIUtil, a public class that has no fields or methods.
 */
package com.tmall.android.dai;

public class DAIUtil {
}
