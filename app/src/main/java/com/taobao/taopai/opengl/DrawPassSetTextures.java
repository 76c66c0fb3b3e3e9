/*
 * Runnable that defers setting a texture array with an index on a DrawPass until run.
 */
package com.taobao.taopai.opengl;

final class DrawPassSetTextures implements Runnable {
	private DrawPass drawPass;
	private int index;
	private Texture[] textures;

	@Override
	public void run() {
		drawPass.doSetTextures(textures, index);
	}
}
