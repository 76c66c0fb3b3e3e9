/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.taobao.accs.utl;

public class ElectionUtility {
}
