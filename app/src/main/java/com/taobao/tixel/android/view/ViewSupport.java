/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.tixel.android.view;

public class ViewSupport
{
}
