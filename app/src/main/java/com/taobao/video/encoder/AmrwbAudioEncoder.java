/*
 * Records microphone audio with MediaRecorder as AMR-WB in an MPEG-4 container and streams its
 * output through a local socket pair instead of a file. The constructor configures the recorder
 * and starts a thread that connects the pair. start() waits for that thread, starts the reader and
 * output threads, then points the recorder at the sender's descriptor and starts it. The reader
 * cuts the receiver's byte stream into chunks of up to 2048 bytes in encodedBuffersQueue, and the
 * output thread hands each chunk to the callback and recycles it. Chunk boundaries fall wherever
 * read returns, not on frame boundaries.
 */
package com.taobao.video.encoder;

import android.media.MediaRecorder;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.taobao.video.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AmrwbAudioEncoder implements AudioEncoder {
	public static final String TAG = "AmrwbAudioEncoder";
    private EncodeCallback callback;

    final ConcurrentLinkedQueue<MediaFrame> encodedBuffersQueue = new ConcurrentLinkedQueue<MediaFrame>();
	final ConcurrentLinkedQueue<MediaFrame> freeSampleQueue = new ConcurrentLinkedQueue<MediaFrame>();
    
    /**
     * Set by start() and cleared by stop(); the sampling loop also keeps going while the last read
     * returned bytes.
     */
    public boolean running;
    Thread socketDemoThread = null;
    
    private Thread mSampleThread = null;
    private Thread mOutputThread = null;
    private Runnable mSampleTask = null;
    private Runnable mOutputTask = null;
    
    /**
     * The recorder writes into sender, the accepted server-side end, and the sampling thread reads
     * the same bytes from receiver.
     */
    LocalSocket receiver, sender;
    LocalServerSocket lss;
    MediaRecorder recorder;
    
    public AmrwbAudioEncoder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        recorder.setAudioEncodingBitRate(23850);
        recorder.setAudioSamplingRate(44100);
        
        
        // The sockets are connected on a background thread, so start() waits for it before sender
        // and receiver are used.
        socketDemoThread = new Thread(new Runnable() {
            public void run() {
                try {
                	receiver = new LocalSocket();
                    // The server must be bound before receiver connects; accept() then returns the
                    // server-side end of that connection.
                    lss = new LocalServerSocket("VideoCamera");
                    receiver.connect(new LocalSocketAddress("VideoCamera"));
                    receiver.setReceiveBufferSize(500000);
                    receiver.setSendBufferSize(500000);
                    sender = lss.accept();
                    sender.setReceiveBufferSize(500000);
                    sender.setSendBufferSize(500000);
                } catch (Throwable t) {
                    // On failure sender stays null, and start() throws on that.
                    t.printStackTrace();
                }
            }
        });
        socketDemoThread.start();
        
        
        mSampleTask = new Runnable() {
        	@Override
            public void run() {

                InputStream fis;
                try {
                	fis = receiver.getInputStream();
                } catch (IOException e1) {
                	return;
                }
             
        		// The pool is filled here on the sampling thread, so it holds no frames until
        		// sampling starts.
        		final int frame_size = 2048;
    		    int num = 0;
                for(int i=0 ; i < 10 ; i++){
                	freeSampleQueue.add(new MediaFrame(0, new byte[frame_size]));
                }
        		try {
        		    // After stop() clears running, a read that returned, say, 300 bytes keeps the
        		    // loop going; it ends when a read returns 0 or -1.
        		    while (running||num>0)
        		    {
        		    	MediaFrame bf = freeSampleQueue.poll();
    		    		if (bf == null) {
    		    			bf = new MediaFrame(0, new byte[frame_size]);
    		    		}
			    		try {
    		    			// At end of stream read returns -1, and the loop ends.
    		    			num = fis.read(bf.getBytes(), 0, frame_size); 
    		    			if (num < 0) {
    		    				freeSampleQueue.add(bf);
    		    				break;
    		    			}
    		    			bf.setLength(num);
    		    			encodedBuffersQueue.add(bf);
    					    LogUtil.debug(TAG , "encodedBuffersQueue.add num = "+num+" frame size = "+frame_size);
						} catch (IOException e) {
		            		System.out.println("exception break");
		            		break;
						}
    		    		// An interrupt from stop() makes sleep throw InterruptedException, which
    		    		// the outer catch logs, ending the thread.
    		    		Thread.sleep(200);
    		    	}
    		    } catch(Exception ex) {
    		    	LogUtil.error(TAG, ex.toString());
    		    }

            }
		};
        
		mOutputTask = new Runnable() {
            public void run() {
            	try {
	        		while (!Thread.interrupted()) {
	        			// Only this thread removes frames, so the poll after handle removes the
	        			// same frame peeked here.
	        			MediaFrame bf = encodedBuffersQueue.peek();
	        			if (bf != null) {
	                        if (callback != null) {
	                        	try {
	                        		callback.handle(bf);
	                        	} catch (RuntimeException e) {
	                        		LogUtil.error(TAG, e.toString());
	                        	}
	                        }
	        				encodedBuffersQueue.poll();
	        				freeSampleQueue.add(bf);
	        			}
						// An interrupt during this sleep throws, and the outer catch ends the
						// thread.
						Thread.sleep(100);
	        		}
	    		    LogUtil.debug(TAG, "output thread over");
		    	} catch (Throwable e) {
    			}
        	}
		};
	}
	
	@Override
	public void start() {
		try {
			// sender and receiver are set on the socket thread; joining it first makes them ready
			// before use.
			socketDemoThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException("Interrupted while connecting local socket", e);
		}
		if (sender == null) {
			throw new RuntimeException("Local socket connection failed");
		}
		running = true;
		// The threads start before the recorder, so the reader simply waits in read until the
		// recorder writes.
		mSampleThread = EncoderUtil.startThread(mSampleThread, mSampleTask);
		mOutputThread = EncoderUtil.startThread(mOutputThread, mOutputTask);
		try {
			// MediaRecorder needs its output set before prepare() and prepare() before start().
			recorder.setOutputFile(sender.getFileDescriptor());
			recorder.prepare();
		} catch (IllegalStateException e) {
			throw new RuntimeException("IllegalStateException on MediaRecorder.prepare", e);
		} catch (IOException e) {
			throw new RuntimeException("IOException on MediaRecorder.prepare", e);
		}

		recorder.start();
	}
	  
	  
	
	@Override
	public void stop() {
		// Requires a completed start(): MediaRecorder.stop() throws when the recorder was never
		// started.
		running = false;
		mOutputThread.interrupt();
		mSampleThread.interrupt();
		socketDemoThread.interrupt();
        if (recorder != null) {
	        recorder.stop();
	        recorder.release();
        }
        try {
			lss.close();
	        receiver.close();
	        sender.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void setEncodeCallback(EncodeCallback callback) {
		this.callback = callback;
	}
}
