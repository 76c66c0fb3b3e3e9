/*
 * Describes a GL shader program's inputs as int tables: attribute entries, sampler entries, and a
 * flat uniform descriptor list with five ints per uniform, addressed by the I_UNIFORM_ constants.
 * The program id lives in id, and closing defers glDeleteProgram to the release queue. The uniform
 * block count is derived once, from the highest block index in the descriptors, and
 * PipelineBinding uses it to size its buffers.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import java.io.Closeable;

public class Pipeline implements Closeable {
	static final int[] EMPTY_INTV = new int[0];
	/**
	 * Uniform i starts at index i * 5 in uniformDescriptorList.
	 */
	static final int UNIFORM_DESCRIPTOR_LENGTH = 5;
	static final int I_UNIFORM_LOCATION = 0; // uniform_location
	static final int I_UNIFORM_BLOCK = 1;
	static final int I_UNIFORM_TYPE = 2;
	static final int I_UNIFORM_COUNT = 3;
	static final int I_UNIFORM_OFFSET = 4;

	static final int I_SAMPLER_UNIT = 0;
	static final int I_SAMPLER_TARGET = 1;

	static final int I_ATTRIB_LOCATION = 0;
	static final int I_ATTRIB_SIZE = 1;
	static final int I_ATTRIB_TYPE = 2;
	static final int I_ATTRIB_STRIDE = 3;
	static final int I_ATTRIB_OFFSET = 4;

	/**
	 * Bytes in a 4x4 float matrix: 16 floats of 4 bytes each.
	 */
	static public final int MAT4_SIZE = 4 * 4 * 4;

	public final int mode = GLES20.GL_TRIANGLE_STRIP;

	public final int[] uniformDescriptorList;

	public final int[][] samplerList;
	public final int uniformBlockCount;

	// [ location, size, type, stride, offset ]
	public final int[][] attribList;

	/**
	 * 0 means no program, so doClose deletes at most once.
	 */
	int id;
	private final DefaultCommandQueue releaseQueue;
	private int[] uniformLocations = EMPTY_INTV;

	public Pipeline(DefaultCommandQueue queue, int[][] attribList, int[][] samplerList, int[] uniformDescriptorList) {
		this.releaseQueue = queue;
		this.uniformDescriptorList = uniformDescriptorList;
		this.samplerList = samplerList;
		this.attribList = attribList;

		this.uniformBlockCount = getUniformBlockCount(uniformDescriptorList);
	}

	@Override
	public void close() {
		// Deletion is queued instead of done on the caller's thread, so it runs on the release
		// queue's thread.
		releaseQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				doClose();
			}
		});
	}

	/**
	 * Draws count vertices from first with the bound pipeline (on the GL thread).
	 */
	public void doDrawArrays(int mode, int first, int count) {
		GLES20.glDrawArrays(mode, first, count);
	}

	public int getUniformLocation(int i) {
		return uniformDescriptorList[I_UNIFORM_LOCATION + i * UNIFORM_DESCRIPTOR_LENGTH];
	}

	private void doClose() {
		if ( id == 0 ) return;
		GLES20.glDeleteProgram(id);
		id = 0;
	}

	void setUniformLocation(int i, int location) {
		// Writes into the descriptor array, not into uniformLocations; getUniformLocation reads
		// this value from there.
		uniformDescriptorList[I_UNIFORM_LOCATION + i * UNIFORM_DESCRIPTOR_LENGTH] = location;
	}

	static int getUniformBlockCount(int[] list) {
		int res = 0;
		// Steps over whole descriptors; a list length that is not a multiple of 5 can index past
		// the end.
		for (int i = 0; i < list.length; i += UNIFORM_DESCRIPTOR_LENGTH) {
			res = Math.max(res, list[i + I_UNIFORM_BLOCK]);
		}
		// Highest block index plus one; blocks 0 and 2 give 3, and an empty list gives 1.
		return res + 1;
	}

}
