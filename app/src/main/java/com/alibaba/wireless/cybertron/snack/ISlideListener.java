/*
 * Single-method callback, slideOut, with no arguments and no result.
 */
package com.alibaba.wireless.cybertron.snack;

public interface ISlideListener {

	public void slideOut();
}
