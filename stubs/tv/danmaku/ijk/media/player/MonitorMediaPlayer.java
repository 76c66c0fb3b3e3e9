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

    protected com.taobao.adapter.ITLogAdapter mTLogAdapter;
    protected java.util.Map<String, String> mExtInfo;
    protected com.taobao.adapter.FirstRenderAdapter mFirstRenderAdapter;
    protected InnerStartFuncListener mInnerStartFuncListener;
    protected com.taobao.media.MediaAdapteManager.MABTestAdapter mABTestAdapter;
    protected Object mNetworkUtilsAdapter;
    protected Object mH265AuthenStrategy;
    protected Object mH264AuthenStrategy;
    protected float mAudioGainCoef;
    protected boolean mAudioGainEnable;

    public void setTlogAdapter(com.taobao.adapter.ITLogAdapter adapter) {
        mTLogAdapter = adapter;
    }

    public void setExtInfo(java.util.Map<String, String> extInfo) {
        mExtInfo = extInfo;
    }

    public void setFirstRenderAdapter(com.taobao.adapter.FirstRenderAdapter adapter) {
        mFirstRenderAdapter = adapter;
    }

    public void setInnerStartFuncListener(InnerStartFuncListener listener) {
        mInnerStartFuncListener = listener;
    }

    public void setABtestAdapter(com.taobao.media.MediaAdapteManager.MABTestAdapter adapter) {
        mABTestAdapter = adapter;
    }

    public void setNetworkUtilsAdapter(Object adapter) {
        mNetworkUtilsAdapter = adapter;
    }

    public void setH265AuthenStrategy(Object strategy) {
        mH265AuthenStrategy = strategy;
    }

    public void setH264AuthenStrategy(Object strategy) {
        mH264AuthenStrategy = strategy;
    }

    public void setAudioGainCoef(float coef) {
        mAudioGainCoef = coef;
    }

    public void setAudioGainEnable(boolean enable) {
        mAudioGainEnable = enable;
    }

    /** No native decoder is here: nothing decodes in hardware. */
    public boolean isHardwareDecode() {
        return false;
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
