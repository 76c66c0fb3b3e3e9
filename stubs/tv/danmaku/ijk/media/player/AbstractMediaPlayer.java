// Stand-in for the outside class AbstractMediaPlayer (tv.danmaku.ijk.media.player, not served): ijkplayer; no native player is present here, so nothing plays: the members that the app calls, with plain default answers.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

public class AbstractMediaPlayer {
    public AbstractMediaPlayer() {
    }

    public void prepareAsync() {
    }

    public void registerOnCompletionListener(Object a0) {
    }

    public void registerOnErrorListener(Object a0) {
    }

    public void registerOnInfoListener(Object a0) {
    }

    public void registerOnLoopCompletionListener(Object a0) {
    }

    public void registerOnPreCompletionListener(Object a0) {
    }

    public void registerOnPreparedListener(Object a0) {
    }

    public void release() {
    }

    public void reset() {
    }

    public void resetListeners() {
    }

    public void setOnBufferingUpdateListener(Object a0) {
    }

    public void setOnVideoSizeChangedListener(Object a0) {
    }

    public void setScreenOnWhilePlaying(boolean a0) {
    }

    public void setSurface(Surface a0) {
    }

    public void setVolume(float a0, float a1) {
    }

    public void setVolume(int a0, int a1) {
    }

    public void stop() {
    }

    public void unregisterOnBufferingUpdateListener(Object a0) {
    }

    public void unregisterOnCompletionListener(Object a0) {
    }

    public void unregisterOnErrorListener(Object a0) {
    }

    public void unregisterOnInfoListener(Object a0) {
    }

    public void unregisterOnLoopCompletionListener(Object a0) {
    }

    public void unregisterOnPreCompletionListener(Object a0) {
    }

    public void unregisterOnPreparedListener(Object a0) {
    }

    public void unregisterOnVideoSizeChangedListener(Object a0) {
    }
}
