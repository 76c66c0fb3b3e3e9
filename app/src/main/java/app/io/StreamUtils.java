/*
 * Copies an input stream to an output stream until end of stream through a 4096-byte buffer. The
 * buffer is taken from a small pool shared under poolLock and is returned to it afterwards.
 * ExposedBuffer lets a caller place a byte-array stream's contents into an existing array at an
 * offset.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils
{
	public static final class ExposedBuffer extends ByteArrayOutputStream
	{
		public final void copyTo(int offset, byte[] target)
		{
			// Copies only the count bytes written so far, so target needs room for count bytes
			// from offset.
			System.arraycopy(this.buf, 0, target, offset, this.count);
		}
	}

	// Small pool of reusable 4 KB copy buffers.
	public static final class BufferPool
	{
		public static BufferPool pool;
		public static final Object poolLock;
		public static int poolSize;
		public final byte[] buffer;
		public BufferPool next;

		static
		{
			poolLock = new Object();
		}

		public BufferPool()
		{
			this.buffer = new byte[4096];
		}

		// Puts this buffer back unless the pool already holds two.
		public final void recycle()
		{
			synchronized (poolLock)
			{
				// The pool holds at most two buffers; any buffer recycled beyond that is simply
				// not kept.
				if (poolSize < 2)
				{
					++poolSize;
					next = pool;
					pool = this;
				}
			}
		}
	}

	public static void copy(InputStream input, OutputStream out) throws IOException
	{
		if (input == null)
			throw null;
		if (out == null)
			throw null;
		BufferPool obtain;
		// Reuse a pooled buffer when one is available
		synchronized (BufferPool.poolLock)
		{
			// Pops the head of the pool under the lock and unlinks it so the buffer no longer
			// points into the pool.
			obtain = BufferPool.pool;
			if (obtain != null)
			{
				BufferPool.pool = obtain.next;
				obtain.next = null;
				--BufferPool.poolSize;
			}
		}
		if (obtain == null)
			obtain = new BufferPool();
		try
		{
			byte[] buffer = obtain.buffer;
			while (true)
			{
				final int read = input.read(buffer);
				if (read == -1)
					break;
				out.write(buffer, 0, read);
			}
			return;
		}
		finally
		{
			// Recycling in finally returns the buffer even when a read or write throws.
			obtain.recycle();
		}
	}
}
