/*
 * Captures mono 16-bit PCM from the microphone at 44100 Hz, encodes it to AAC-LC at 64 kbps with
 * MediaCodec, and hands each encoded buffer to the registered callback. Three threads form a
 * pipeline: the sampling thread fills recorder buffers into samplesToEncodeQueue, the encoder
 * thread feeds them to the codec and drains its output into encodedBuffersQueue, and the output
 * thread passes each frame to the callback. Frames cycle between free pools and work queues, so
 * steady capture reuses arrays and allocates only when a pool is empty. start() launches all three
 * threads; stop() interrupts them, and each loop ends once it sees the interrupt.
 */
package com.taobao.video.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.taobao.video.util.LogUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AacAudioEncoder implements AudioEncoder {

	public static final String TAG = "AacAudioEncoder";
    private EncodeCallback callback;

    
    // Create threads
    private Thread	mSampleThread = null;
    private Thread	mEncoderThread = null;
    private Thread	mOutputThread = null;
    
    private Runnable mSampleTask = null;
    private Runnable mEncoderTask = null;
    private Runnable mOutputTask = null;
    
	/**
	 * Filled by the encoder thread and emptied by the output thread and by stop(), so it must be a
	 * thread-safe queue.
	 */
	final ConcurrentLinkedQueue<MediaFrame> encodedBuffersQueue = new ConcurrentLinkedQueue<MediaFrame>();
	final ConcurrentLinkedQueue<MediaFrame> freeCodingBuffers = new ConcurrentLinkedQueue<MediaFrame>();
	
	/**
	 * Ten frames per pool to start; a frame allocated when a pool runs dry also joins that pool
	 * after use, so pools can grow past ten.
	 */
	private static final int PREALLOCATED_BUF_CNT = 10;
	
	private static final int FRAME_LENGTH = 512; // inpbuffsize / bytespersample
	private static final int IN_CHANNELS = 1;
	private static final int BYTES_PER_SAMPLE = 2;
	/**
	 * 512 samples × 1 channel × 2 bytes = 1024 bytes per buffer, about 11.6 ms of audio at 44100
	 * Hz.
	 */
	private static final int DEF_BUFFER_SIZE = FRAME_LENGTH * IN_CHANNELS * BYTES_PER_SAMPLE;
	private static final int SAMPLERATE = 44100;
	private static final int BITRATE = 64000;
	
	public AacAudioEncoder() {
		// Local to the constructor, so only the sampling and encoder tasks that capture it can
		// reach this pool.
		final ConcurrentLinkedQueue<MediaFrame> freeRecorderBuffers = new ConcurrentLinkedQueue<MediaFrame>();
		for (int i = 0; i < PREALLOCATED_BUF_CNT; i++) {
			freeRecorderBuffers.add(new MediaFrame(0, new byte[DEF_BUFFER_SIZE]));
			freeCodingBuffers.add(new MediaFrame(0, new byte[DEF_BUFFER_SIZE]));
		}
		
		// Hand-off from the sampling thread to the encoder thread; frames leave it only once the
		// codec has taken their bytes.
		final ConcurrentLinkedQueue<MediaFrame> samplesToEncodeQueue = new ConcurrentLinkedQueue<MediaFrame>();
		
		mSampleTask = new Runnable() {
            public void run() {
            	LogUtil.debug(TAG, "sampling task start");
				// Sizes AudioRecord's internal buffer; each read below still asks for
				// DEF_BUFFER_SIZE bytes.
				int minRecBuffSize = AudioRecord.getMinBufferSize(SAMPLERATE,
						AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				AudioRecord audioRecord = new AudioRecord(
						MediaRecorder.AudioSource.DEFAULT,
						SAMPLERATE, // sample rateHZ
						AudioFormat.CHANNEL_IN_MONO, // channels
						AudioFormat.ENCODING_PCM_16BIT, // AudioFormat
						minRecBuffSize);

				// start recording
				audioRecord.startRecording();

				// process
				while (!Thread.interrupted()) {

					MediaFrame bf = freeRecorderBuffers.poll();
					if (bf == null) {
						bf = new MediaFrame(0, new byte[DEF_BUFFER_SIZE]);
					}

					// A zero or negative result (an error code) returns the frame to the pool and
					// retries, so no empty frame reaches the encoder.
					int read = audioRecord.read(bf.getBytes(), 0, DEF_BUFFER_SIZE);
					if (read <= 0) {
						freeRecorderBuffers.add(bf);
						continue;
					}
					
					// The length is set to the number of bytes that read returned.
					bf.setLength(read);
					samplesToEncodeQueue.add(bf);
					Thread.yield();
				}

				audioRecord.release();
				LogUtil.debug(TAG, "sampling task stop");
            }
		};
		
		mEncoderTask = new Runnable() {
			public void run() {
				try {
				LogUtil.debug(TAG, "encoder task start");
				BufferInfo encBufInfo = new BufferInfo();

				MediaFormat fmt = MediaFormat.createAudioFormat(
						MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLERATE, IN_CHANNELS);

				// AAC Profile
				fmt.setInteger(MediaFormat.KEY_AAC_PROFILE,
						MediaCodecInfo.CodecProfileLevel.AACObjectLC);
				// bitrate 64kbps
				fmt.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE);

				// Asks for the codec by name rather than by MIME type; if that codec is absent the
				// call throws, and the throwable leaves run() through rethrow.
				MediaCodec encoder = MediaCodec.createByCodecName("OMX.google.aac.encoder");

				encoder.configure(fmt, null, null,
						MediaCodec.CONFIGURE_FLAG_ENCODE);

				encoder.start();

				// Both dequeue calls use a zero timeout, so the loop never blocks and alternates
				// between feeding input and draining output.
				while (!Thread.interrupted()) {
					// encode sample to aac
					MediaFrame bf = samplesToEncodeQueue.peek();
					if (bf != null) {
						int inBufIdx = encoder.dequeueInputBuffer(0);

						if (inBufIdx >= 0) {
							// Writing from position 0 matches the offset 0 passed to
							// queueInputBuffer.
							encoder.getInputBuffers()[inBufIdx].position(0);
							encoder.getInputBuffers()[inBufIdx].put(bf.getBytes(), 0, bf.getLength());

							encoder.queueInputBuffer(inBufIdx, 0, bf.getLength(), 0, 0);

							samplesToEncodeQueue.poll();
							// The bytes now live in the codec buffer, so the frame can go straight
							// back to the sampler's pool.
							freeRecorderBuffers.add(bf);
						}
					}

					// Negative results (try again, format or buffers changed) are skipped; only
					// real buffer indexes are copied out.
					int encBufIdx = encoder.dequeueOutputBuffer(encBufInfo, 0);

					if (encBufIdx >= 0) {

						final MediaFrame bf2 = freeCodingBuffers.poll();
						MediaFrame bf2f = bf2;

						if (bf2f == null) {
							bf2f = new MediaFrame(0, new byte[DEF_BUFFER_SIZE]);
						}

						// The codec-config buffer is logged, then queued and delivered like any
						// audio frame; the == test matches only when that is the sole flag set.
						if (encBufInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
							System.out.println("Got codec configuration (ASC)");
						}

						encoder.getOutputBuffers()[encBufIdx].get(bf2f.getBytes(), 0, encBufInfo.size);
						bf2f.setLength(encBufInfo.size);
						encodedBuffersQueue.add(bf2f);

						// get() advanced the position, so it is reset before the buffer goes back
						// to the codec.
						encoder.getOutputBuffers()[encBufIdx].position(0);
						encoder.releaseOutputBuffer(encBufIdx, false);
					}
				}
				encoder.stop();
				encoder.release();
				LogUtil.debug(TAG, "encoder task stop");
				} catch (Throwable t) {
					// Lets checked exceptions such as the codec-creation IOException escape run(),
					// which cannot declare them; the thread then ends with that throwable
					// uncaught.
					throw rethrow(t);
				}
			}

			// rethrows any throwable unchanged without declaring it
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				// T is inferred at the call site so the compiler accepts the call, and the cast is
				// erased at runtime, so the throwable is thrown as it is.
				throw (T) thrown;
			}
		};
        
		mOutputTask = new Runnable() {
            public void run() {
            	LogUtil.debug(TAG, "output task start");
        		while (!Thread.interrupted()) {
        			// The frame returns to freeCodingBuffers as soon as handle returns, so a
        			// callback that keeps the data must copy it first.
        			MediaFrame bf = encodedBuffersQueue.poll();
        			if (bf != null) {
                        if (callback != null) {
                        	callback.handle(bf);
                        }
        				freeCodingBuffers.add(bf);
        			}
        		}
        		 LogUtil.debug(TAG, "output task stop");
            }
		};
	}
	
	@Override
	public void start() {
		// The fields start null, so on the first start() each call creates a new thread for its
		// task.
		mSampleThread = EncoderUtil.startThread(mSampleThread, mSampleTask);
		mEncoderThread = EncoderUtil.startThread(mEncoderThread, mEncoderTask);
		mOutputThread = EncoderUtil.startThread(mOutputThread, mOutputTask);
	}
	
	@Override
	public void stop() {
		// start() must have run first, since the thread fields are null until then.
		mSampleThread.interrupt();
		mEncoderThread.interrupt();
		mOutputThread.interrupt();
		
		// free unused buffers
		MediaFrame bf;
		// Frames still waiting here never reach the callback; they are returned to the free pool
		// instead.
		while (true) {
			bf = encodedBuffersQueue.poll();
			if (bf == null) {
				break;
			}
			freeCodingBuffers.add(bf);
		}
	}


	@Override
	public void setEncodeCallback(EncodeCallback callback) {
		this.callback = callback;
	}
}
