/*
 * Passes samples through unchanged, but saves the first sample of each session as a JPEG thumbnail
 * at quality 90 when an output path is set. It then sends the optional completion message once.
 * prepare resets the sample counter so each session grabs again. The payload must be a Bitmap for
 * the cast to succeed.
 */
package com.duanqu.qupai.media;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailGrabber extends PassThrough {

    private static final String TAG = "ThumbnailGrabber";

    public ThumbnailGrabber(String name) {
        super(name);
    }

    @Override
    public int prepare(MediaSession session) {
        _SampleCount = 0;
        return super.prepare(session);
    }

    @Override
    protected int writeSample(MediaSample sample) {
        if(_SampleCount == 0 && _ThumbnailOutput != null) {
            grabThumbnail(sample);
        }
        // The counter advances even without an output path, so setting a path mid-session takes
        // effect only after the next prepare.
        ++_SampleCount;

        return super.writeSample(sample);
    }

    private void grabThumbnail(MediaSample sample) {
        Bitmap image = (Bitmap)sample.getPayload();

        writeThumbnail(image, _ThumbnailOutput);
        // Sent even if writing failed; skipped when no message was set, since it is null then or
        // after one use.
        if(_OutputMessage != null) {
            _OutputMessage.sendToTarget();
            _OutputMessage = null;
        }
    }

    /**
     * Failures are logged, not thrown, so the sample flow continues even if the thumbnail is
     * missing.
     */
    private static void writeThumbnail(Bitmap image, String out) {
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(out);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "failed to open thumbnail output", e);
            return;
        }
        image.compress(Bitmap.CompressFormat.JPEG, 90, fout);
        try {
            fout.close();
        } catch (IOException e) {
            Log.e(TAG, "failed to close thumbnail output", e);
        }
    }

    public void setOutputMessage(Message m) {
        // A previous message that was never sent is recycled before it is replaced.
        if(_OutputMessage != null) {
            _OutputMessage.recycle();
        }
        _OutputMessage = m;
    }

    public void setThumbnailOutput(String path){
        _ThumbnailOutput = path;
    }

    public String getThumbnailOutput() {
        return _ThumbnailOutput;
    }

    private int _SampleCount;
    private String _ThumbnailOutput;
    private Message _OutputMessage;

}
