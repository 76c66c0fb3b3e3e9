package com.ali.user.mobile.core.manager;

/**
 * 简版GWPacakge生成工厂
 */
public interface ServiceFactory {

	/**
	 * 获取GWPackage
	 * @param serviceName
	 * @return
	 */
    <T> T getService(Class<T> serviceName);
}
