/*
 * Declares a single hook that builds the navigation filter chain.
 */
package com.alibaba.wireless.nav;

/**
 * 初始化拦截链
 *
 */
public interface IFilterInit {

	public void initFilterChain();

}
