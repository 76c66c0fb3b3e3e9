/*
 * Holds one image source, either a byte array or an InputStream, together with its length, offset
 * and optional TypedValue, and closes the stream when released. The two short constructors use
 * offset 0 and no TypedValue, and tag the input with type 3 for a stream or type 1 for bytes.
 */
package imagedata;

import android.util.TypedValue;

import com.taobao.rxm.common.Releasable;

import java.io.IOException;
import java.io.InputStream;

public class ImageInput implements Releasable
{
    public final byte[] bytes;
    public final int length;
    public final int offset;
    public final InputStream stream;
    public final TypedValue typedValue;
    public final int type;

    public ImageInput(InputStream inputStream, int length)
    {
        this(3, null, 0, inputStream, length, null);
    }

    public ImageInput(byte[] bytes, int length)
    {
        this(1, bytes, 0, null, length, null);
    }

    public ImageInput(int type, byte[] bytes, int offset, InputStream stream, int length, TypedValue typedValue)
    {
        super();
        this.type = type;
        this.bytes = bytes;
        this.offset = offset;
        this.stream = stream;
        this.length = length;
        this.typedValue = typedValue;
    }

    @Override
    public void release()
    {
        // Only a stream needs closing, and a failed close is ignored so that release never throws.
        if (this.stream != null) {
            try {
                this.stream.close();
            }
            catch(IOException ignored) {
            }
        }
    }
}
