/*
 * Callback with a single scroll() method taking no arguments and returning nothing.
 */
package com.ali.user.mobile.ui.widget;

public interface ScrollListener {
	void scroll();
}
