/*
 * Reads a file stream into one byte array, treating the given length as a size hint. Zero means
 * the size is unknown and the stream is read to its end. A stream shorter than the hint yields a
 * trimmed array. A longer one yields the hinted bytes followed by everything read past them.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public final class ReadUtils
{
	public static byte[] readFully(FileInputStream fileInputStream, long length) throws IOException
	{
		byte[] result;
		// Arrays are indexed by int, so a hint above Integer.MAX_VALUE fails before anything is
		// allocated.
		if (length > 2147483647L)
			throw new OutOfMemoryError("file is too large to fit in a byte array: " + length + " bytes");
		if (length == 0L)
		{
			// Size unknown: read until the end of the stream
			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			StreamUtils.copy(fileInputStream, stream);
			result = stream.toByteArray();
			return result;
		}
		else
		{
			final int size = (int)length;
			final byte[] buffer = new byte[size];
			int read;
			// read may return fewer bytes than asked, so the loop advances the offset until size
			// bytes arrive; e.g. with size 10, reads of 6 and then 4 fill offsets 0 and 6.
			for (int remaining = size; remaining > 0; remaining -= read)
			{
				final int offset = size - remaining;
				read = fileInputStream.read(buffer, offset, remaining);
				if (read == -1)
					return Arrays.copyOf(buffer, offset);
			}
			// Check for data beyond the expected length
			final int next = fileInputStream.read();
			if (next == -1)
				return buffer;
			final StreamUtils.ExposedBuffer exposedBuffer = new StreamUtils.ExposedBuffer();
			exposedBuffer.write(next);
			StreamUtils.copy(fileInputStream, exposedBuffer);
			result = new byte[exposedBuffer.size() + size];
			System.arraycopy(buffer, 0, result, 0, size);
			exposedBuffer.copyTo(size, result);
			return result;
		}
	}
}
