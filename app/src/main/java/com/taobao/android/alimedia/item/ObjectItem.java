/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.android.alimedia.item;

public class ObjectItem {
}
