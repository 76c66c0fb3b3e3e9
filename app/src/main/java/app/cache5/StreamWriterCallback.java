/*
 * Adapts an InputStream held since construction into a WriterCallback, copying it into whatever
 * output stream the cache supplies.
 */
package app.cache5;

import com.taobao.alivfssdk.fresco.cache.common.WriterCallback;

import app.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamWriterCallback implements WriterCallback
{
	public final InputStream stream;

	public StreamWriterCallback(InputStream inputStream)
	{
		super();
		stream = inputStream;
	}

	@Override
	public final OutputStream write(OutputStream outputStream) throws IOException
	{
		StreamUtils.copy(stream, outputStream);
		// The same stream that was passed in is returned, after StreamUtils.copy has written the
		// input into it.
		return outputStream;
	}
}
