/*
 * Defines an abstract media player that holds at most one listener for each of five event kinds
 * (progress, state change, seek completion, playback completion and error) and lets subclasses
 * fire them through the protected dispatch methods. Each setter replaces the earlier listener, and
 * each dispatch method is a no-op while its slot is null. Subclasses must supply playing state,
 * target playing and realized state, duration and seeking. The remaining queries return fixed
 * defaults until overridden: no metadata, not completed, video size zero, and priority ignored.
 */
package com.taobao.taopai.media;

/**
 * Media Player
 */
public abstract class MediaPlayer2 {

    public interface OnProgressCalback {

        /**
         * Called to report playback progress.
         */
        public void onProgress(MediaPlayer2 mp, int progressPercentage);
    }

    /**
     * Single slot, so a second setter call drops the first listener, and passing null turns
     * progress reports off.
     */
    private OnProgressCalback onProgressCalback;

    public void setOnProgressCallback(OnProgressCalback onProgressCalback) {
        this.onProgressCalback = onProgressCalback;
    }

    /**
     * Calls the listener directly, so it runs synchronously on whatever thread the subclass
     * dispatches from.
     */
    protected final void dispatchProgress(int percentage) {
        if (null != onProgressCalback) {
            onProgressCalback.onProgress(this, percentage);
        }
    }

    public interface OnStateChangedCallback {

        /**
         * Called to indicate the state changed
         *
         */
        public void onStateChanged(MediaPlayer2 mp, int oldState, int newState);
    }

    private OnStateChangedCallback onStateChangedCallback;

    public void setOnStateChangedCallback(OnStateChangedCallback onStateChangedCallback) {
        this.onStateChangedCallback = onStateChangedCallback;
    }

    /**
     * Passes both the previous and the new state, so listeners can react to a transition without
     * tracking state themselves.
     */
    protected final void dispatchStateChanged(int oldState, int newState) {
        if (null != onStateChangedCallback) {
            onStateChangedCallback.onStateChanged(this, oldState, newState);
        }
    }

    public static interface OnSeekCompleteCallback {
        /**
         * Called to indicate the completion of a seek operation.
         *
         */
        void onSeekComplete(MediaPlayer2 mp);
    }

    private OnSeekCompleteCallback onSeekCompleteCallback;

    public void setOnSeekComplete(OnSeekCompleteCallback listener) {
        this.onSeekCompleteCallback = listener;
    }

    protected final void dispatchSeekComplete() {
        if (null != onSeekCompleteCallback) {
            onSeekCompleteCallback.onSeekComplete(this);
        }
    }

    public static interface OnCompletionCallback {
        /**
         * Called when the end of a media source has been reached during
         * playback.
         *
         */
        void onCompletion(MediaPlayer2 mp);
    }

    private OnCompletionCallback onCompletionCallback;

    public void setOnCompletionCallback(OnCompletionCallback onCompletionCallback) {
        this.onCompletionCallback = onCompletionCallback;
    }

    protected final void dispatchCompletion() {
        if (null != onCompletionCallback) {
            onCompletionCallback.onCompletion(this);
        }
    }

    public static interface OnErrorCallback {
        /**
         * Called to indicate an error.
         *
         */
        void onError(MediaPlayer2 mp, int what, int extra, Throwable e);
    }

    private OnErrorCallback onErrorCallback;

    public void setOnErrorCallback(OnErrorCallback onErrorCallback) {
        this.onErrorCallback = onErrorCallback;
    }

    /**
     * All error paths end here; a null throwable is allowed and simply forwarded to the listener.
     */
    protected final void dispatchError(int what, int extra, Throwable e) {
        if (null != onErrorCallback) {
            onErrorCallback.onError(this, what, extra, e);
        }
    }

    /**
     * Forwards the codes with a null throwable, for errors that carry no exception.
     */
    protected final void dispatchError(int what, int extra) {
        dispatchError(what, extra, null);
    }

    /**
     * Reports a throwable with the fixed codes what = 1 and extra = 0, so a listener sees
     * onError(mp, 1, 0, e).
     */
    protected final void dispatchError(Throwable e) {
        dispatchError(1, 0, e);
    }

    /**
     * Base answer is false; subclasses that can expose metadata override it.
     */
    public boolean hasMetadata() {
        return false;
    }

    /**
     * read-only state of the player
     *
     * @return true if the player is playing
     */
    public abstract boolean isPlaying();

    public abstract boolean isTargetPlaying();

    /**
     * control the play state of player
     */
    public abstract void setTargetPlaying(boolean enabled);

    public abstract void setTargetRealized(boolean enabled);

    /**
     * Base version always reports not completed unless a subclass overrides it.
     */
    public boolean isCompleted() {
        return false;
    }

    /**
     * Base version ignores the priority.
     */
    public void setPriority(int pri) {
    }

    /**
     * Base version returns 0 for width, and likewise for height below, until a subclass reports
     * real dimensions.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public abstract int getDuration();

    /**
     * Seeks to specified time position.
     */
    public abstract boolean seekTo(int msec);

}
