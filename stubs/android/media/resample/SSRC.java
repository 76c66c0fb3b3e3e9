// Stand-in for the IM audio SDK class android.media.resample.SSRC (sample-rate converter): written from the app's call sites.
// Downsamples 16-bit little-endian mono PCM from the recording rate to the rate of AMR-NB (8 kHz) by averaging the
// source samples that fall into each output sample; finishDownsample reads the converted file back as the output buffer.
package android.media.resample;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SSRC {
    private final int srcRate;
    private final int dstRate;
    private byte[] outputBuffer = new byte[0];

    public SSRC() {
        this(16000, 8000);
    }

    public SSRC(int srcRate, int dstRate) {
        this.srcRate = srcRate;
        this.dstRate = dstRate;
    }

    /** Converts the whole of in to out; index, isFirst and isLast only name the chunk (each chunk is converted on its own). */
    public void downsample(int index, InputStream in, OutputStream out, boolean isFirst, boolean isLast) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            raw.write(buf, 0, n);
        }
        byte[] pcm = raw.toByteArray();
        int srcCount = pcm.length / 2;
        int dstCount = (int) ((long) srcCount * dstRate / srcRate);
        byte[] dst = new byte[dstCount * 2];
        for (int i = 0; i < dstCount; i++) {
            int from = (int) ((long) i * srcRate / dstRate);
            int to = Math.max(from + 1, (int) ((long) (i + 1) * srcRate / dstRate));
            to = Math.min(to, srcCount);
            long sum = 0;
            for (int j = from; j < to; j++) {
                sum += (short) ((pcm[2 * j] & 0xff) | (pcm[2 * j + 1] << 8));
            }
            short s = (short) (to > from ? sum / (to - from) : 0);
            dst[2 * i] = (byte) s;
            dst[2 * i + 1] = (byte) (s >> 8);
        }
        out.write(dst);
        out.flush();
    }

    /** Reads the converted PCM written to file; it becomes getOutputBuffer's answer. */
    public void finishDownsample(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        }
        outputBuffer = bytes.toByteArray();
    }

    public byte[] getOutputBuffer() {
        return outputBuffer;
    }
}
