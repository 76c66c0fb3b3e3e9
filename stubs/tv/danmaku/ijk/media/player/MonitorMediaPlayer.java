// Stand-in for the outside class MonitorMediaPlayer (tv.danmaku.ijk.media.player, not served): ijkplayer; the player base with play monitoring: its config, cdn ip, volume and seek/loop flags; the monitoring hooks track nothing here, and no native player is present, so nothing plays.
package tv.danmaku.ijk.media.player;

public abstract class MonitorMediaPlayer extends AbstractMediaPlayer {
    protected com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig mConfig;
    protected com.taobao.adapter.ConfigAdapter mConfigAdapter;
    protected android.content.Context mContext;
    protected String mCdnIp;
    protected float mVolume;
    protected boolean bInstantSeeked;
    protected boolean bLooping;
    protected boolean bSeeked;
    protected android.view.Surface mSurface;

    public MonitorMediaPlayer() {
    }

    public MonitorMediaPlayer(android.content.Context context) {
        mContext = context;
    }

    public MonitorMediaPlayer(android.content.Context context, com.taobao.adapter.ConfigAdapter configAdapter) {
        mContext = context;
        mConfigAdapter = configAdapter;
    }

    public void setConfig(com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig config) {
        mConfig = config;
    }

    /** The source to play: the given path (no play monitoring here). */
    protected String monitorDataSource(String path) {
        return path;
    }

    /** Play monitoring hooks: no tracking here. */
    protected void monitorPrepare() {
    }

    protected void monitorStart() {
    }

    protected void monitorPause() {
    }

    protected void monitorSeek() {
    }

    protected void monitorPlayExperience() {
    }

    protected void monitorRelease() {
    }

    protected void monitorReset() {
    }

    protected void monitorPrepared(long time) {
    }

    protected void monitorComplete() {
    }

    protected void monitorError(int errorCode, int what) {
    }

    protected void monitorBufferStart() {
    }

    protected void monitorBufferEnd() {
    }

    protected void monitorRenderStart(long time) {
    }

    public boolean isCompleteHitCache() {
        return false;
    }

    public boolean isHitCache() {
        return false;
    }

    public boolean isUseVideoCache() {
        return false;
    }
}
