/*
 * Builds one algorithm instance from a MiraContext, as AlgorithmFactory requests.
 */
package com.taobao.mira.core.algorithm;

import com.taobao.mira.core.context.MiraContext;

public interface IAlgorithmCreator {
	 public IAlgorithmLifecycle createInstance(MiraContext context);
}
