/*
 * Transcodes a list of clips into one output file by wiring a MediaSession pipeline. The decoder
 * feeds video through a bitmap link, a thumbnail grabber and an encoder link. It feeds audio
 * through a byte-buffer link, a pass-through and an encoder link. Both paths end in the recorder.
 * start configures the elements, sums the clip lengths and starts the session. The recorder and
 * the thumbnail grabber report back through messages on one Handler, whose callback turns them
 * into progress, thumbnail and completion calls on the Listener. abort, stop and completion all
 * clear the listener, which silences later callbacks.
 */
package com.duanqu.qupai.media;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.bean.VideoFilterType;

public class MediaTranscoder {

    public static final int PROGRESS_STEP = 5;

    public static final int
            IMAGE_FORMAT_RGBA = 0;

    public interface Listener {
        void onProgress(MediaTranscoder ed, int percentage);
        void onThumbnail(MediaTranscoder ed, String filename, int ts);
        void onCompletion(MediaTranscoder ed);
    }

    public interface ImageTransform {
        void transform(Bitmap image, VideoBean clip);
    }

    /**
     * A null looper means the calling thread's looper, so listener callbacks arrive on that
     * thread.
     */
    public MediaTranscoder(Looper looper) {

        _Session.addElement(_VideoPassThrough);
        _Session.addElement(_AudioPassThrough);
        _Session.addElement(_VideoEncoderLink);
        _Session.addElement(_VideoDecoderLink);
        _Session.addElement(_AudioDecoderLink);
        _Session.addElement(_AudioEncoderLink);
        _Session.addElement(_Decoder);
        _Session.addElement(_Recorder);

        _VideoPassThrough.setInLink(_VideoDecoderLink);
        _VideoPassThrough.setOutLink(_VideoEncoderLink);

        _AudioPassThrough.setInLink(_AudioDecoderLink);
        _AudioPassThrough.setOutLink(_AudioEncoderLink);

        _Recorder.setVideoInLink(_VideoEncoderLink);
        _Recorder.setAudioInLink(_AudioEncoderLink);

        _Decoder.setVideoOutLink(_VideoDecoderLink);
        _Decoder.setAudioOutLink(_AudioDecoderLink);

        final Looper looper1;
        if (null == looper) {
            looper1 = Looper.myLooper();
        } else {
            looper1 = looper;
        }

        _Handler = new Handler(looper1, _Callback);
    }

    public void setImageTransform(ImageTransform tf) {
        _Transform = tf;
    }

    public void setListener(Listener listener) {
        _Listener = listener;
    }

    /**
     * Requires a listener, and only logs and returns if already started. Each message handed to
     * the elements carries this object as obj, which the shared static callback uses to find its
     * target. A failed prepare is only logged and leaves _Started set, so stop must still be
     * called before another start.
     */
    public void start(VideoBean[] list,
                      String pipml_file,
                      String output_file,
                      String thumb_file) {

        if (_Started) {
            Log.e(TAG, "already started");
            return;
        }
        if (null == _Listener) {
            throw new NullPointerException("completion listener must not be null");
        }

        _Progress = 0;

        _VideoPassThrough.setThumbnailOutput(thumb_file);
        _VideoPassThrough.setOutputMessage(_Handler.obtainMessage(WHAT_THUMBNAIL, this));
        _AudioDecoderLink.configureAudio(40960, true);
        _AudioEncoderLink.configureAudio(44100, 1);
        _VideoDecoderLink.configure(480,480);
        _VideoEncoderLink.configure(480,480);
        _Recorder.configureVideo(480,480,null,0);
        _Recorder.setOutput(output_file);
        _Recorder.setCompletionMessage(_Handler.obtainMessage(WHAT_ENCODE_COMPLETE, this));

        _OutputFile = output_file;

        // Sum of the clip lengths, used as the 100% mark for progress; it is reset on each start.
        _Duration = 0;
        for (int i = 0; i < list.length; i++) {
            final VideoBean clip = list[i];
            _Duration += (int)clip.videoTimes;
        }

        _Started = true;

        _List = list;
        _Decoder.setTrackList(list,pipml_file);
        _Decoder.setPrimaryTrackMute(_PrimaryTrackMute);

        if (null != _Listener) {
            attachProgressMessage();
        }
        int rv = _Session.prepare();

        if (rv < 0) {
            Log.e(TAG, "decoder session preparation failed: " + rv);
        } else {
            _Session.start(false);
        }
    }

    /**
     * Allowed only between start and completion; a null listener marks completion. It tells the
     * recorder to abort and drops the listener so no further callbacks reach the caller, while
     * _Started stays true.
     */
    public boolean abort() {
        boolean rv = false;
        if (!_Started) {
            Log.e(TAG, "not started, cannot abort");
        } else if (null == _Listener) {
            Log.e(TAG, "already completed, cannot abort");
        } else {
            _Recorder.abort();
            _Listener = null;
            rv = true;
        }

        return rv;
    }

    /**
     * Drops the listener, stops the session and removes every pending message on the handler, so
     * no stale progress or completion arrives. Clearing _Started allows a new start.
     */
    public void stop() {
        if (!_Started) {
            Log.e(TAG, "not started, cannot stop");
        } else {
            _Listener = null;
            _Session.stop();
            _Handler.removeCallbacksAndMessages(null);
            _Started = false;
        }
    }

    private void onDecodeComplete() {
    }

    /**
     * Reads the output duration from the audio encoder link, then notifies the listener and drops
     * it, so completion is reported once.
     */
    private void onEncodeComplete() {

        _OutputDuration = _AudioEncoderLink.getDuration();
        if (null != _Listener) {
            _Listener.onCompletion(this);
            _Listener = null;
        }
    }

    /**
     * Clamps ts to the total, turns it into a percentage and reports only after a rise of at least
     * PROGRESS_STEP. With a total of 20000 ms and a last report of 10, ts 3000 gives 15 and is
     * reported, while ts 3900 gives 19 and is not. A zero total makes the division throw
     * ArithmeticException.
     */
    private void onProgress(int ts) {
        if (ts > _Duration) {
            Log.e(TAG, "progress exceeds duration: " + ts + " > " + _Duration);
            ts = _Duration;
        }
        int progress = ts * 100 / _Duration;
        if (progress - _Progress >= PROGRESS_STEP) {
            _Progress = progress;
            // Skipped when the listener is gone after abort or completion.
            if (null != _Listener) {
                _Listener.onProgress(this, _Progress);
            }
        }

        // A fresh progress message goes to the recorder after each one, since a Message is
        // recycled once dispatched.
        attachProgressMessage();
    }

    private void onThumbnail() {
        if (null != _Listener) {
            // Reports the thumbnail path with the total clip duration as its timestamp.
            _Listener.onThumbnail(this, _VideoPassThrough.getThumbnailOutput(), _Duration);
        }
    }

    private void attachProgressMessage() {
        Message msg = _Handler.obtainMessage(WHAT_PROGRESS, this);
        _Recorder.setProgressMessage(msg);
    }

    private final MediaSession _Session = new MediaSession();
    private final MediaDecoder _Decoder = new MediaDecoder();
    private final MediaRecorder _Recorder = new MediaRecorder();
    private final FrameToBitmapPortLink _VideoDecoderLink = new FrameToBitmapPortLink();
    private final BitmapToFramePortLink _VideoEncoderLink = new BitmapToFramePortLink();
    private final FrameToByteBufferPortLink _AudioDecoderLink = new FrameToByteBufferPortLink();
    private final ByteBufferToFramePortLink _AudioEncoderLink = new ByteBufferToFramePortLink();
    private final ThumbnailGrabber _VideoPassThrough = new ThumbnailGrabber("Video");
    private final PassThrough _AudioPassThrough = new PassThrough("Audio");
    private int _Duration;
    private int _Progress;
    private boolean _Started = false;
    private long _OutputDuration;
    private String _OutputFile;
    private VideoBean[] _List;
    private ImageTransform _Transform;
    private Listener _Listener;
    private final Handler _Handler;
    private boolean _PrimaryTrackMute;

    private static final int
            WHAT_DECODE_COMPLETE = 0,
            WHAT_ENCODE_COMPLETE = 1,
            WHAT_THUMBNAIL = 2,
            WHAT_PROGRESS = 3;

    private static final String TAG = "MediaTrans";
    /**
     * Static and shared by all transcoders; the target comes from msg.obj, and progress reads its
     * timestamp from arg2. Returning true stops the Handler from handling the message any further.
     */
    private static final Handler.Callback _Callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final MediaTranscoder tr = (MediaTranscoder)msg.obj;
            switch (msg.what) {
            case WHAT_DECODE_COMPLETE:
                tr.onDecodeComplete();
                break;
            case WHAT_ENCODE_COMPLETE:
                tr.onEncodeComplete();
                break;
            case WHAT_PROGRESS:
                tr.onProgress(msg.arg2);
                break;
            case WHAT_THUMBNAIL:
                tr.onThumbnail();
                break;
            }
            return true;
        }
    };

    public void release() {
        _Session.release();
    }

    public long getOutputDuration() {
        return _OutputDuration;
    }

    public String getOutputFile() {
        return _OutputFile;
    }

    public String getThumbnailFile() {
        return _VideoPassThrough.getThumbnailOutput();
    }

    public void setEffect(VideoFilterType effect) {
        _Decoder.setVideoFilter(effect);
    }

    /**
     * Takes effect at the next start, which passes it to the decoder.
     */
    public void setPrimaryTrackMute(boolean on) {
        _PrimaryTrackMute = on;
    }
}
