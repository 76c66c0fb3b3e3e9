/*
 * Declares an empty class with no fields or methods.
 */
package com.ut.mini.core.loghelper;

public class UTMCABTest {
}
