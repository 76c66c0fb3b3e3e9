/*
 * Fans out a CompositingPlayer's state-change, completion and progress events to any number of
 * listeners. The constructor installs one handler of each kind on the player, and each handler
 * forwards the event to every listener registered through the add methods. Each listener set has
 * its own lock, which guards add, remove and dispatch alike. Dispatch works from a snapshot, and
 * an exception from one listener is swallowed so the remaining listeners still run.
 */
package com.taobao.taopai.container.edit;

import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 播放器相关的回调
 */
public final class CompositingPlayerWrap {
    private final CompositingPlayer mPlayerImp;
    /**
     * Sets, so adding the same listener twice keeps one entry and it is called once per event; the
     * call order across listeners is not defined.
     */
    private final HashSet<MediaPlayer2.OnStateChangedCallback> mStateChangeCallbacks = new HashSet<>();
    private final HashSet<MediaPlayer2.OnCompletionCallback> mCompletionCallbacks = new HashSet<>();
    private final HashSet<MediaPlayer2.OnProgressCalback> mProgressCallbacks = new HashSet<>();

    public CompositingPlayerWrap(CompositingPlayer player) {
        mPlayerImp = player;
        mPlayerImp.setShardMask(0xfffcffff);
        // Routes the player's events into the dispatch methods below, which forward them to the
        // listener sets.
        player.setOnStateChangedCallback((p, oldstate, newstate) -> {
            doStateChange(p, oldstate, newstate);
        });
        player.setOnCompletionCallback(p -> {
            doCompletion(p);
        });
        player.setOnProgressCallback((p, process) -> {
            doProgress(p, process);
        });
    }

    public final CompositingPlayer getPlayer() {
        return mPlayerImp;
    }

    public final void addOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback cb) {
        // Null listeners are ignored rather than stored.
        if (cb != null) {
            synchronized (mStateChangeCallbacks) {
                mStateChangeCallbacks.add(cb);
            }
        }
    }

    public final void addOnCompletionCallback(MediaPlayer2.OnCompletionCallback cb) {
        if (cb != null) {
            synchronized (mCompletionCallbacks) {
                mCompletionCallbacks.add(cb);
            }
        }
    }

    public final void addOnProgressCallback(MediaPlayer2.OnProgressCalback cb) {
        if (cb != null) {
            synchronized (mProgressCallbacks) {
                mProgressCallbacks.add(cb);
            }
        }
    }

    public final void removeOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback cb) {
        // Removing a listener that was never added leaves the set unchanged.
        if (cb != null) {
            synchronized (mStateChangeCallbacks) {
                mStateChangeCallbacks.remove(cb);
            }
        }
    }

    public final void removeOnCompletionCallback(MediaPlayer2.OnCompletionCallback cb) {
        if (cb != null) {
            synchronized (mCompletionCallbacks) {
                mCompletionCallbacks.remove(cb);
            }
        }
    }

    public final void removeOnProgressCallback(MediaPlayer2.OnProgressCalback cb) {
        if (cb != null) {
            synchronized (mProgressCallbacks) {
                mProgressCallbacks.remove(cb);
            }
        }
    }

    /**
     * Iterates over a copy taken under the same lock as add/remove, so a listener may add or remove
     * a listener of the same kind from inside its callback; the change applies from the next event.
     */
    private void doStateChange(MediaPlayer2 p, int oldState, int newState) {
        // The lock is held while listeners run, so add or remove from another thread waits until
        // every listener has returned.
        synchronized (mStateChangeCallbacks) {
            for (MediaPlayer2.OnStateChangedCallback cb : new ArrayList<>(mStateChangeCallbacks)) {
                try {
                    // Only Exceptions are swallowed; an Error thrown by a listener still
                    // propagates and skips the remaining listeners.
                    if (cb != null) {
                        cb.onStateChanged(p, oldState, newState);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Same snapshot-under-lock dispatch as doStateChange, for completion events.
     */
    private void doCompletion(MediaPlayer2 p) {
        synchronized (mCompletionCallbacks) {
            for (MediaPlayer2.OnCompletionCallback cb : new ArrayList<>(mCompletionCallbacks)) {
                try {
                    if (cb != null) {
                        cb.onCompletion(p);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Same pattern again for progress events; process is handed to each listener unchanged.
     */
    private void doProgress(MediaPlayer2 p, int process) {
        synchronized (mProgressCallbacks) {
            for (MediaPlayer2.OnProgressCalback cb : new ArrayList<>(mProgressCallbacks)) {
                try {
                    if (cb != null) {
                        cb.onProgress(p, process);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }
}
