/*
 * Defines a generic conversion contract that turns an R value into a T result.
 */
package com.alibaba.wireless.mvvm.transfer;

public interface ITypeTransfer<R,T> {
	public T transfer(R data);
}
