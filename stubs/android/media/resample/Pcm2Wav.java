// Stand-in for the IM audio SDK class android.media.resample.Pcm2Wav: written from the app's call sites.
// Wraps 16-bit mono PCM at 8 kHz (the AMR-NB rate the app encodes at) in a RIFF/WAVE header.
package android.media.resample;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Pcm2Wav {
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    public Pcm2Wav() {
    }

    public void pcm2Wav(byte[] pcm, String wavPath) throws IOException {
        try (OutputStream out = new FileOutputStream(wavPath)) {
            writeHeader(out, pcm.length);
            out.write(pcm);
        }
    }

    public void convertAudioFiles(String pcmPath, String wavPath) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(pcmPath)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        }
        pcm2Wav(bytes.toByteArray(), wavPath);
    }

    private static void writeHeader(OutputStream out, int dataLen) throws IOException {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        out.write(new byte[] {'R', 'I', 'F', 'F'});
        writeInt(out, 36 + dataLen);
        out.write(new byte[] {'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, CHANNELS);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, byteRate);
        writeShort(out, CHANNELS * BITS / 8);
        writeShort(out, BITS);
        out.write(new byte[] {'d', 'a', 't', 'a'});
        writeInt(out, dataLen);
    }

    private static void writeInt(OutputStream out, int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
    }
}
