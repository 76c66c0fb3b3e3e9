/*
 * Holds one GL array buffer name, uploads data into it, and deletes it on close, either directly
 * or by queuing the deletion when a release queue was given.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import java.io.Closeable;
import java.nio.Buffer;

public class ArrayBuffer implements Closeable
{
	private final DefaultCommandQueue releaseQueue;
	public int id;

	public ArrayBuffer(DefaultCommandQueue releaseQueue)
	{
		this.releaseQueue = releaseQueue;
	}

	private void doClose()
	{
		if (0 != this.id)
		{
			int[] buffers = new int[] {
				this.id,
			};
			// Zeroing the id first makes any later close do nothing.
			this.id = 0;
			GLES20.glDeleteBuffers(1, buffers, 0);
		}
	}

	@Override
	public void close()
	{
		if (null == this.releaseQueue)
		{
			this.doClose();
		}
		else
		{
			this.releaseQueue.enqueue(() -> this.doClose());
		}
	}

	/**
	 * Binding changes the current GL_ARRAY_BUFFER binding, and amount is a size in bytes.
	 */
	public void doUpdate(Buffer data, int amount, int usage)
	{
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.id);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, amount, data, usage);
	}
}
