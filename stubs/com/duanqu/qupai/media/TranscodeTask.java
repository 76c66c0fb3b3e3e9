// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.media.TranscodeTask: transcodes the project's clips with
// an effect and a music track into one file, and its first frame into the file's name + ".jpg", through the tree's
// MediaTranscoder on the given looper. The completion listener gets the transcoder's progress and completion, the
// thumbnail listener its thumbnail. The transcoder's session and elements are native (LibraryLoader's libraries):
// without them its construction throws UnsatisfiedLinkError (the caller checks them first); with them but no
// decoder/encoder, the session's prepare fails, the transcoder only logs it, and no listener is called.
// Keep-source has no counterpart in the tree's transcoder and is ignored.
package com.duanqu.qupai.media;

import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.bean.VideoFilterType;

public class TranscodeTask {
    private final MediaTranscoder mTranscoder;
    private MediaTranscoder.Listener mCompletionListener;
    private MediaTranscoder.Listener mThumbnailListener;

    public TranscodeTask(android.os.Looper looper, android.content.Context context) {
        mTranscoder = new MediaTranscoder(looper);
        mTranscoder.setListener(new MediaTranscoder.Listener() {
            public void onProgress(MediaTranscoder tc, int percent) {
                if (mCompletionListener != null) mCompletionListener.onProgress(tc, percent);
            }
            public void onThumbnail(MediaTranscoder tc, String file, int ts) {
                if (mThumbnailListener != null) mThumbnailListener.onThumbnail(tc, file, ts);
            }
            public void onCompletion(MediaTranscoder tc) {
                if (mCompletionListener != null) mCompletionListener.onCompletion(tc);
            }
        });
    }

    public void setCompletionListener(MediaTranscoder.Listener listener) { this.mCompletionListener = listener; }
    public void setThumbnailListener(MediaTranscoder.Listener listener) { this.mThumbnailListener = listener; }
    public void setEffect(VideoFilterType effect) { mTranscoder.setEffect(effect); }
    public void setKeepSource(boolean keep) { }
    public void setPrimaryTrackMute(boolean mute) { mTranscoder.setPrimaryTrackMute(mute); }

    public void start(VideoBean[] sources, String audioPath, String output) {
        mTranscoder.start(sources, audioPath, output, output + ".jpg");
    }

    public void cancel() { mTranscoder.stop(); }

    public void release() { mTranscoder.release(); }
}
