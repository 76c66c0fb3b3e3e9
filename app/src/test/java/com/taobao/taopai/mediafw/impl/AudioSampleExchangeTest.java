package com.taobao.taopai.mediafw.impl;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedWriterPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The export's audio step that repacks decoded audio into the encoder's input buffers. */
@RunWith(RobolectricTestRunner.class)
public class AudioSampleExchangeTest {

    @Test
    public void theLastDecodedChunkReachesTheEncoderWhole() {
        List<MediaSample<ByteBuffer>> sent = new ArrayList<>();
        AudioSampleExchange exchange = new AudioSampleExchange(new Host(), Looper.getMainLooper());
        exchange.configure(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 2));
        exchange.setSourcePortLink((TypedWriterPort<MediaSample<ByteBuffer>>) sample -> sent.add(sample));
        exchange.setSinkPortLink((IndexedSampleSourcePort) (id, renderTimestamp) -> { });

        // Two free encoder buffers of 4096 bytes, and the decoder's last chunk of 5000 bytes.
        exchange.addSampleBuffer(0, ByteBuffer.allocate(4096));
        exchange.addSampleBuffer(1, ByteBuffer.allocate(4096));
        MediaSample<ByteBuffer> last = new MediaSample<>();
        last.buffer = ByteBuffer.wrap(new byte[5000]);
        last.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        exchange.writeSample(last);

        assertEquals(2, sent.size());
        assertEquals(4096, sent.get(0).buffer.remaining());
        assertEquals(0, sent.get(0).flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        assertEquals(904, sent.get(1).buffer.remaining());
        assertEquals(MediaCodec.BUFFER_FLAG_END_OF_STREAM, sent.get(1).flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    private static final class Host extends MediaNodeHost {
        @Override public void threadGuard() { }
        @Override public void postMessage(int what, int arg1) { }
        @Override public void postCallback(Runnable callback) { }
        @Override public void onStateChanged(MediaNode.State state) { }
        @Override public void sendError(Throwable exception, int nodeId) { throw new AssertionError(exception); }
        @Override public void sendProgress(float progress) { }
        @Override public void notifySourcePortEndOfStream(int port) { }
        @Override public void onSourcePortConfigured(int port) { }
        @Override public void onSinkPortConfigured(int port) { }
        @Override public int getID() { return 0; }
        @Override public String getName() { return "AudioExchange"; }
        @Override public String getLongName() { return "AudioExchange"; }
    }
}
