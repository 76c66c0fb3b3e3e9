/*
 * Wraps a file output stream and adds each write's byte count to a public running total, so
 * callers can read how many bytes went through; close closes the wrapped stream.
 */
package app.io;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public final class CountingOutputStream extends FilterOutputStream
{
	public long count;

	public CountingOutputStream(final FileOutputStream outputStream)
	{
		super(outputStream);
	}

	@Override
	public final void close() throws IOException
	{
		out.close();
	}

	@Override
	public final void write(final int b) throws IOException
	{
		out.write(b);
		++count;
	}

	@Override
	public final void write(final byte[] array, final int offset, final int length) throws IOException
	{
		out.write(array, offset, length);
		// The length is added only after the wrapped write returns, so a write that throws leaves
		// count unchanged.
		count += length;
	}
}
