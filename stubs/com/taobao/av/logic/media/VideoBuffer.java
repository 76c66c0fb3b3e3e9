// Stand-in for the outside class VideoBuffer (com.taobao.av.logic.media, not served): holds the latest camera
// preview frame for the video recorder thread. setFrame copies a frame in and stamps it with the time; getFrame
// gives the frame while it is stamped, and the recorder clears the stamp once it has encoded it, so a frame is
// encoded once.
package com.taobao.av.logic.media;

public class VideoBuffer {

    public static class VideoFrame {
        public byte[] _frame;
        public long _frameTime;

        VideoFrame(int size) {
            _frame = new byte[size];
        }

        public synchronized void cleanTime() {
            _frameTime = 0;
        }
    }

    private final VideoFrame frame;

    /** A buffer for NV21 frames (12 bits a pixel) of width by height. */
    public VideoBuffer(int width, int height) {
        frame = new VideoFrame(width * height * 3 / 2);
    }

    public void setFrame(byte[] data) {
        if (data == null) {
            return;
        }
        synchronized (frame) {
            if (frame._frame.length != data.length) {
                frame._frame = new byte[data.length];
            }
            System.arraycopy(data, 0, frame._frame, 0, data.length);
            frame._frameTime = System.currentTimeMillis();
        }
    }

    /** The latest frame when it has not been encoded yet, else null. */
    public VideoFrame getFrame() {
        synchronized (frame) {
            return frame._frameTime != 0 ? frame : null;
        }
    }

    public void cleanAllTime() {
        frame.cleanTime();
    }
}
