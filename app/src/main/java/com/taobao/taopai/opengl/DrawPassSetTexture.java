/*
 * Runnable that defers setting one texture at an index on a DrawPass until run.
 */
package com.taobao.taopai.opengl;

final class DrawPassSetTexture implements Runnable {
	private DrawPass drawPass;
	private int index;
	private Texture texture;

	@Override
	public void run() {
		drawPass.doSetTexture(index, texture);
	}
}
