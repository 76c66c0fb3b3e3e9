/*
 * Builds an algorithm instance by looking up the creator registered under the given name and
 * calling it; an unregistered name or any Throwable during creation returns null.
 */
package com.taobao.mira.core.algorithm;

import com.taobao.mira.core.context.MiraContext;

public class AlgorithmFactory {

	public static IAlgorithmLifecycle newInstance(String algorithmName, MiraContext context) {
		final IAlgorithmCreator creator = AlgorithmRegister.getAlgorithm(algorithmName);
		if (creator == null) {
			return null;
		}
		try {
			return creator.createInstance(context);
		} catch (Throwable e) {
		}
		return null;
	}

}
