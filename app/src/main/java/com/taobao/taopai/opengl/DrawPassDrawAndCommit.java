/*
 * Runnable that defers a DrawPass draw-and-commit for its output spec until run.
 */
package com.taobao.taopai.opengl;

final class DrawPassDrawAndCommit implements Runnable {
	private DrawPass drawPass;
	private OutputSpec spec;

	@Override
	public void run() {
		drawPass.doDrawAndCommit(spec);
	}
}
