/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.message.uikit.provider;

public class UIConfiger{}
