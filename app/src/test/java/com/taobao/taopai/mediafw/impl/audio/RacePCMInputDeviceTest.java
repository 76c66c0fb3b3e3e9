package com.taobao.taopai.mediafw.impl.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.taopai.mediafw.TypedConsumerPort;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The RACE engine's voice chunks, as the recorder reads them from the device. */
@RunWith(RobolectricTestRunner.class)
public class RacePCMInputDeviceTest {

    private final RacePCMInputDevice device = new RacePCMInputDevice();
    private final List<byte[]> received = new ArrayList<>();
    private final CountDownLatch firstRead = new CountDownLatch(1);
    private final CountDownLatch voiceSent = new CountDownLatch(1);

    @After
    public void closeDevice() {
        device.close();
    }

    @Test
    public void chunksReachTheRecorderInTheOrderTheyCame() throws Exception {
        CountDownLatch read = startReading(3);

        device.onVoice(new byte[] {1, 1}, 0, false);
        device.onVoice(new byte[] {2, 2}, 0, false);
        device.onVoice(new byte[] {3, 3}, 0, false);
        voiceSent.countDown();

        assertTrue(await(read));
        assertArrayEquals(new byte[][] {{1, 1}, {2, 2}, {3, 3}}, received());
    }

    @Test
    public void aLongerChunkAfterAShorterOneArrivesWhole() throws Exception {
        CountDownLatch read = startReading(2);
        voiceSent.countDown();

        device.onVoice(new byte[] {1, 1}, 0, false);
        waitForReads(1);
        device.onVoice(new byte[] {2, 2, 2, 2}, 0, false);

        assertTrue(await(read));
        assertArrayEquals(new byte[][] {{1, 1}, {2, 2, 2, 2}}, received());
    }

    /** Starts the recorder's reads; the first read waits until the test has sent its voice. */
    private CountDownLatch startReading(int chunks) throws InterruptedException {
        CountDownLatch read = new CountDownLatch(chunks);
        ByteBuffer item = ByteBuffer.allocate(64);
        TypedConsumerPort<ByteBuffer> recorder = reader -> {
            if (firstRead.getCount() > 0) {
                firstRead.countDown();
                try {
                    voiceSent.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            int length = reader.readSample(item);
            if (length > 0) {
                byte[] chunk = new byte[length];
                item.get(chunk);
                synchronized (received) {
                    received.add(chunk);
                }
                read.countDown();
            }
            return length;
        };
        device.startReceiving(recorder);
        assertTrue(firstRead.await(5, TimeUnit.SECONDS));
        return read;
    }

    /** The device polls again 100 ms after an empty read, so the clock is moved on while waiting. */
    private static boolean await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 500 && !latch.await(10, TimeUnit.MILLISECONDS); ++i) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
        return latch.getCount() == 0;
    }

    private void waitForReads(int count) throws InterruptedException {
        for (int i = 0; i < 500 && received().length < count; ++i) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private byte[][] received() {
        synchronized (received) {
            return received.toArray(new byte[0][]);
        }
    }
}
