// Stand-in for the IM audio SDK class android.media.WXAmrInputStream (an AMR-NB encoder read as a stream of frames over 16-bit PCM).
// No AMR codec is here: the stream gives no frames (end of stream at once); close closes the PCM source.
package android.media;

import java.io.IOException;
import java.io.InputStream;

public class WXAmrInputStream extends InputStream {
    private final InputStream pcm;

    public WXAmrInputStream(InputStream pcm) {
        this.pcm = pcm;
    }

    @Override
    public int read() throws IOException {
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return -1;
    }

    @Override
    public void close() throws IOException {
        pcm.close();
    }
}
