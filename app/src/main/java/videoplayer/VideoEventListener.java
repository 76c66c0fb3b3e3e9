package videoplayer;

/**
 * Receives the playback events of a reused video view. Every event is ignored unless a subclass
 * overrides it.
 */
public abstract class VideoEventListener {
    public void onVideoStart() {
    }

    public void onVideoPause(boolean byUser) {
    }

    public void onVideoSeekTo(int position) {
    }

    public void onVideoPrepared(Object player) {
    }

    public void onVideoNormalScreen() {
    }

    public void onVideoFullScreen() {
    }

    public void onVideoError(Object player, int what, int extra) {
    }

    public void onVideoInfo(Object player, int what, int extra) {
    }

    public void onVideoClose() {
    }

    public void onVideoComplete() {
    }

    public void onVideoProgressChanged(int first, int second, int third) {
    }
}
