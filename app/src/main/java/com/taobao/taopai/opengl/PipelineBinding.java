/*
 * Holds per-draw inputs for one Pipeline: a float view and a byte offset for each uniform block,
 * and a sampler and texture for each sampler slot. Array sizes are fixed from the pipeline at
 * construction. The put methods take byte offsets, convert them to float positions in the block's
 * view, and write the given values there.
 */
package com.taobao.taopai.opengl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class PipelineBinding {
	final FloatBuffer[] uniformBufferF;
	final int[] uniformBufferOffset;
	final Sampler[] samplerList;
	final Texture[] textureList;

	public PipelineBinding(Pipeline pipeline) {
		this.uniformBufferF = new FloatBuffer[pipeline.uniformBlockCount];
		this.uniformBufferOffset = new int[pipeline.uniformBlockCount];
		samplerList = new Sampler[pipeline.samplerList.length];
		for (int i = 0; i < samplerList.length; ++i) {
			// Every slot starts with the default sampler, while texture slots start null until
			// set.
			samplerList[i] = Sampler.DEFAULT;
		}
		textureList = new Texture[samplerList.length];
	}

	public void setUniformBuffer(int i, ByteBuffer b) {
		// The float view shares b's content from b's current position and uses b's byte order.
		uniformBufferF[i] = b.asFloatBuffer();
	}

	public void setUniformBufferOffset(int bindex, int boffset) {
		uniformBufferOffset[bindex] = boffset;
	}

	public void putUniformData(int i, int uoffset, float[] values) {
		FloatBuffer r = uniformBufferF[i];
		((Buffer) r).position(uoffset / 4);
		// Each put advances the position; writing past the view's limit throws
		// BufferOverflowException.
		r.put(values);
	}

	public void putUniform4f(int i, int uoffset, float f0, float f1, float f2, float f3) {
		FloatBuffer r = uniformBufferF[i];
		((Buffer) r).position(uoffset / 4);
		r.put(f0);
		r.put(f1);
		r.put(f2);
		r.put(f3);
	}

	public void putUniform1f(int i, int uoffset, float f) {
		FloatBuffer r = uniformBufferF[i];
		((Buffer) r).position(uoffset / 4);
		r.put(f);
	}

	public void setSampler(int i, Sampler sampler) {
		samplerList[i] = sampler;
	}

	public void setSamplers(Sampler sampler) {
		for (int i = 0; i < samplerList.length; ++i) {
			samplerList[i] = sampler;
		}
	}

	public void setTextures(Texture[] textures, int offset) {
		for (int i = 0; i < textureList.length; ++i) {
			// Copies one entry per sampler slot from textures, starting at offset, so textures
			// needs at least offset plus that count entries.
			textureList[i] = textures[i + offset];
		}
	}

	public void setTexture(int i, Texture texture) {
		textureList[i] = texture;
	}

}
