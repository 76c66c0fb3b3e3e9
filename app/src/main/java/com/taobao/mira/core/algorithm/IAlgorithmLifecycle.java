/*
 * Algorithm lifecycle: init, turn a MediaIO input into output, then release.
 */
package com.taobao.mira.core.algorithm;

import com.taobao.mira.core.model.MediaIO;

public interface IAlgorithmLifecycle {
	public void init();
	public void release();
	public MediaIO process(MediaIO mediaIO);
}
