/*
 * Classifies the network as Fast or Slow from two measured request times, CDN and Mtop, and from
 * the connection type, and announces each change through Monitor on a task sent to DelayTaskMgr.
 * Tuning values (thresholds, weight, meter delay, server URLs, switch) are loaded from
 * SharedPreferences when the object is built, and a config map can overwrite them later; every
 * setter writes its value back to the store. Callers set the network status and record times
 * through the setters, which shift the old time into a "pre" field, and then call
 * computeNetworkSpeed. That method blends the old and new times and persists the resulting speed
 * code so it survives a restart.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.util.Map;

/**
 * 服务质量监测模型
 */
class SpeedModel {

    /**
     * These keys serve both the config map and the preference store; in the store each one gets
     * SPEED_MODEL_STORE_PREFIX in front.
     */
    public static final String SPEED_SWITCH = "Monitor_Speed";
    public static final String NETWORK_STATE = "Monitor_Speed_State";
    public static final String MTOP_NETWORK_TIME_KEY = "Monitor_Speed_MtopNetworkTime";
    public static final String CDN_NETWORK_TIME_KEY  ="Monitor_Speed_CDNNetworkTime";
    public static final String MTOP_THRESHOLD_KEY = "Monitor_Speed_MtopThreshold";
    public static final String CDN_THRESHOLD_KEY = "Monitor_Speed_CdnThreshold";
    public static final String METER_DELAY_TIME_KEY = "Monitor_Speed_MeterDelayTime";
    public static final String A_KEY = "Monitor_Speed_a";
    public static final String MTOP_SERVER_URL = "Monitor_Speed_Mtop_Server_Url";
    public static final String CDN_SERVER_URL = "Monitor_Speed_CDN_Server_Url";

    /**
     * Every save/get helper prepends this, so A_KEY is stored as
     * SPEED_MODEL_STORE.Monitor_Speed_a.
     */
    private static final String SPEED_MODEL_STORE_PREFIX="SPEED_MODEL_STORE.";
    private static final float  DEFAULT_A = 0.4f;
    /**
     * Five minutes in milliseconds, which is also the floor that getMeterDelayTime enforces.
     */
    private static final int    DEFAULT_DELAY_TIME = 1000 * 60 * 5;

    // mtop默认的阈值
    private long mMtopThreshold = 1200;
    // cdn默认的阈值
    private long mCdnThreshold = 1200;
    private int mMeterDelayTime = DEFAULT_DELAY_TIME;
    // 上次测试的CDN网络测试时间
    private long mPreCDNNetworkTime;
    // 上次测试的mtop网络测试时间
    private long mPreMtopNetworkTime;
    // CDN网络测试时间
    private long mCDNNetworkTime;
    // mtop网络测试时间
    private long mMtopNetworkTime;

    // 当前的网络速度感知
    private NetworkSpeed currentNetworkSpeed;

    // 只作为保存网络测速开关的状态
    private String speedSwitch;

    // 计算网速的系数，上一次网络测试时间占权重的比例为A
    private float mA = DEFAULT_A;
    private Context mContext;
    /**
     * Every persisted value of this class lives in this one private store.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Stays NONE until setNetworkStatus is called; computeNetworkSpeed treats NONE and NO as
     * having no usable connection.
     */
    private NetworkStatus networkStatus = NetworkStatus.NONE;
    private String mMtopServerUrl = "http://status-api.example/status";
    private String mCDNServerUrl = "http://cdn-status.example/status?SERVICE=tengine";

    /**
     * Stored values load here, so thresholds and the last speed are restored before the first
     * computation.
     */
    public SpeedModel(Context context) {
        this.mContext = context;
        this.sharedPreferences = mContext.getSharedPreferences("MtopConfigStore", Context.MODE_PRIVATE);
        applyParameterFromSharePreference();
    }


    /**
     * 计算当前的网络速度
     * @return
     */
    public NetworkSpeed computeNetworkSpeed(){
        NetworkSpeed networkSpeed = NetworkSpeed.Fast;
        // On 2G the times are ignored and the result is always Slow.
        if(is2G()){
            // 目前如果是2G，则直接认作慢网络，不做测速
            networkSpeed = NetworkSpeed.Slow;
            // Only a Fast-to-Slow change sends a notification; a current speed that is null or
            // already Slow sends none.
            if(currentNetworkSpeed == NetworkSpeed.Fast){
                final NetworkSpeed newSpeed = networkSpeed;
                DelayTaskMgr.sendTask(new Task(new Runnable() {
                    @Override
                    public void run() {
                        Monitor.NotifyNetworkQualityChanged(newSpeed);
                    }
                }));
            }
            currentNetworkSpeed = networkSpeed;
            return networkSpeed;
        }
        // Nothing breaks out of this labeled block, so it only groups the time-based path.
        computeFromNetworkTime:{
            // Starts from the last known speed, so with only one measured time that speed is kept
            // unless a rule below forces Slow.
            networkSpeed = currentNetworkSpeed;
            if(networkSpeed == null){
                networkSpeed = NetworkSpeed.Fast;
            }
            // A time of zero or less means it was never measured, or reset set it to -1.
            if(mCDNNetworkTime <= 0 || mMtopNetworkTime <= 0){
                if(mCDNNetworkTime <= 0 && mMtopNetworkTime <= 0){
                    // With neither time measured, Slow is returned without saving, notifying or
                    // updating currentNetworkSpeed.
                    networkSpeed = NetworkSpeed.Slow;
                    return networkSpeed;
                } else if(networkStatus==NetworkStatusHelper.NetworkStatus.NONE
                        || networkStatus==NetworkStatus.NO){
                    networkSpeed = NetworkSpeed.Slow;
                } else  if(Math.max(mCDNNetworkTime, mMtopNetworkTime)>mMtopThreshold){
                    networkSpeed = NetworkSpeed.Slow;
                }
            }else{
                // With both times present, each is smoothed with weight mA on the previous time.
                // For example, with mA 0.4, previous 1000 and current 2000: 0.4*1000 + 0.6*2000 =
                // 1600, which is over 1200, so the result is Slow.
                long tCDNNetworkTime = mCDNNetworkTime;
                long tMtopNetworkTime = mMtopNetworkTime;
                // A previous time of zero or less (the first measurement, or after a reset) leaves
                // the current time unweighted.
                if(mPreCDNNetworkTime > 0){
                    tCDNNetworkTime = (long)(mA * mPreCDNNetworkTime + (1 - mA) * mCDNNetworkTime);
                }
                if(mPreMtopNetworkTime > 0){
                    tMtopNetworkTime = (long)(mA * mPreMtopNetworkTime + (1 - mA) * mMtopNetworkTime);
                }

                // Either smoothed time above its threshold gives Slow; Fast needs both at or
                // below.
                if(tCDNNetworkTime > mCdnThreshold ||
                        tMtopNetworkTime > mMtopThreshold){
                    networkSpeed = NetworkSpeed.Slow;
                }else{
                    networkSpeed = NetworkSpeed.Fast;
                }
            }
            // The code is stored only when it changes, and applyParameterFromSharePreference reads
            // it back as the starting speed.
            if(networkSpeed.getCode() != currentNetworkSpeed.getCode()){
                saveInt(NETWORK_STATE, networkSpeed.getCode());
            }
            // The notification runs later on a Task, not inside this call.
            if(currentNetworkSpeed != networkSpeed){
                final NetworkSpeed newSpeed = networkSpeed;
                DelayTaskMgr.sendTask(new Task(new Runnable() {
                    @Override
                    public void run() {
                        Monitor.NotifyNetworkQualityChanged(newSpeed);
                    }
                }));
            }
            currentNetworkSpeed = networkSpeed;
        }
        return networkSpeed;
    }

    public boolean is2G(){
        return this.networkStatus.is2G();
    }

    public long getCDNNetworkTime() {
        return this.mCDNNetworkTime;
    }

    public long getMtopNetworkTime() {
        return this.mMtopNetworkTime;
    }

    /**
     * A stored or configured value at or below five minutes is raised to five minutes in memory,
     * but the store keeps the value that was written.
     */
    public int getMeterDelayTime() {
        if(this.mMeterDelayTime <= DEFAULT_DELAY_TIME){
            this.mMeterDelayTime = DEFAULT_DELAY_TIME;
        }
        return mMeterDelayTime;
    }

    /**
     * The old current time becomes the previous one so computeNetworkSpeed can blend them. Only
     * the current time is persisted, so after a restart the previous time is 0 until the next set.
     */
    public void setMtopNetworkTime(long mMtopNetworkTime) {
        this.mPreMtopNetworkTime = this.mMtopNetworkTime;
        this.mMtopNetworkTime = mMtopNetworkTime;
        saveLong(MTOP_NETWORK_TIME_KEY, mMtopNetworkTime);
    }

    public void setCDNNetworkTime(long mCDNNetworkTime) {
        this.mPreCDNNetworkTime = this.mCDNNetworkTime;
        this.mCDNNetworkTime = mCDNNetworkTime;
        saveLong(CDN_NETWORK_TIME_KEY, mCDNNetworkTime);
    }

    /**
     * Stored as given; the five-minute floor is applied only by the getter.
     */
    public void setMeterDelayTime(int mMeterDelayTime) {
        this.mMeterDelayTime = mMeterDelayTime;
        saveInt(METER_DELAY_TIME_KEY, this.mMeterDelayTime);
    }

    public long getMtopThreshold() {
        return mMtopThreshold;
    }

    public void setMtopThreshold(long mMtopThreshold) {
        this.mMtopThreshold = mMtopThreshold;
        saveLong(MTOP_THRESHOLD_KEY, this.mMtopThreshold);
    }

    public long getCdnThreshold() {
        return mCdnThreshold;
    }

    public void setCdnThreshold(long mCdnThreshold) {
        this.mCdnThreshold = mCdnThreshold;
        saveLong(CDN_THRESHOLD_KEY, this.mCdnThreshold);
    }

    public float getA() {
        return mA;
    }

    public void setA(float mA) {
        this.mA = mA;
        saveFloat(A_KEY, this.mA);
    }

    public String getMtopServerUrl() {
        return mMtopServerUrl;
    }

    public void setMtopServerUrl(String mMtopServerUrl) {
        this.mMtopServerUrl = mMtopServerUrl;
        saveString(MTOP_SERVER_URL, this.mMtopServerUrl);
    }

    public String getCDNServerUrl() {
        return mCDNServerUrl;
    }

    public void setCDNServerUrl(String CDNServerUrl) {
        this.mCDNServerUrl = CDNServerUrl;
        saveString(CDN_SERVER_URL, this.mCDNServerUrl);
    }

    /**
     * Only the exact string "off" disables measuring; a null (never configured) or any other value
     * counts as on.
     */
    public boolean isSwitchOff() {
        return speedSwitch == null ? false : "off".equals(this.speedSwitch);
    }

    /**
     * apply() writes asynchronously on API 9 and later; older releases fall back to the
     * synchronous commit().
     */
    private void saveEditor(Editor editor){
        if(Build.VERSION.SDK_INT >= 9){
            editor.apply();
        }else{
            editor.commit();
        }
    }

    public void saveInt(String key, int value) {
        Editor editor= this.sharedPreferences.edit();
        editor.putInt(SPEED_MODEL_STORE_PREFIX+key, value);
        saveEditor(editor);
    }

    public int getInt(String key, int defValue) {
        return this.sharedPreferences.getInt(SPEED_MODEL_STORE_PREFIX+key, defValue);
    }

    public void saveLong(String key, long value) {
        Editor editor= this.sharedPreferences.edit();
        editor.putLong(SPEED_MODEL_STORE_PREFIX+key, value);
        saveEditor(editor);
    }

    public long getLong(String key, long defValue) {
        return this.sharedPreferences.getLong(SPEED_MODEL_STORE_PREFIX + key, defValue);
    }

    public void saveFloat(String key, float value) {
        Editor editor= this.sharedPreferences.edit();
        editor.putFloat(SPEED_MODEL_STORE_PREFIX+key, value);
        saveEditor(editor);
    }

    public float getFloat(String key, float defValue) {
        return this.sharedPreferences.getFloat(SPEED_MODEL_STORE_PREFIX+key, defValue);
    }

    public void saveString(String key, String value) {
        Editor editor= this.sharedPreferences.edit();
        editor.putString(SPEED_MODEL_STORE_PREFIX+key, value);
        saveEditor(editor);
    }

    public String getString(String key, String defValue) {
        return this.sharedPreferences.getString(SPEED_MODEL_STORE_PREFIX+key, defValue);
    }

    /**
     * Each field is read only when its key exists, so a field with no stored value keeps its
     * initializer. The contains check means the 0 defaults passed to getLong are never returned.
     */
    public void applyParameterFromSharePreference(){
        if(this.sharedPreferences.contains(SPEED_MODEL_STORE_PREFIX + CDN_NETWORK_TIME_KEY)){
            mCDNNetworkTime = getLong(CDN_NETWORK_TIME_KEY, 0);
        }

        if(this.sharedPreferences.contains(SPEED_MODEL_STORE_PREFIX+MTOP_NETWORK_TIME_KEY)){
            mMtopNetworkTime = getLong(MTOP_NETWORK_TIME_KEY, 0);
        }

        if(this.sharedPreferences.contains(SPEED_MODEL_STORE_PREFIX+ MTOP_THRESHOLD_KEY)){
            mMtopThreshold= getLong(MTOP_THRESHOLD_KEY, 0);
        }

        if(this.sharedPreferences.contains(SPEED_MODEL_STORE_PREFIX+ CDN_THRESHOLD_KEY)){
            mCdnThreshold = getLong(CDN_THRESHOLD_KEY, 0);
        }

        if(this.sharedPreferences.contains(SPEED_MODEL_STORE_PREFIX + METER_DELAY_TIME_KEY)){
            mMeterDelayTime = getInt(METER_DELAY_TIME_KEY, mMeterDelayTime);
        }

        if(this.sharedPreferences.contains(SPEED_MODEL_STORE_PREFIX + A_KEY)){
            mA = getFloat(A_KEY, DEFAULT_A);
        }

        if(this.sharedPreferences.contains(SPEED_MODEL_STORE_PREFIX+ CDN_SERVER_URL)){
            mCDNServerUrl = getString(CDN_SERVER_URL, mCDNServerUrl);
        }

        if(this.sharedPreferences.contains(SPEED_MODEL_STORE_PREFIX + MTOP_SERVER_URL)){
            mMtopServerUrl = getString(MTOP_SERVER_URL, mMtopServerUrl);
        }

        if(this.sharedPreferences.contains(SPEED_MODEL_STORE_PREFIX + SPEED_SWITCH)){
            this.speedSwitch = getString(SPEED_SWITCH, "");
        }

        // Read without a contains check, so a store with no saved speed starts from Fast's code.
        int networkStateCode = getInt(NETWORK_STATE, NetworkSpeed.Fast.getCode());
        currentNetworkSpeed = NetworkSpeed.valueOfCode(networkStateCode);
    }

    /**
     * Each key is applied through its setter, so it is also persisted. A null map does nothing. A
     * number that fails to parse throws NumberFormatException, and the keys checked after it are
     * not applied.
     */
    public void applyParameterFromConfig(Map<String, String> config){
        if(config!=null){
            if(config.containsKey(MTOP_THRESHOLD_KEY)){
                setMtopThreshold(Long.parseLong(config.get(MTOP_THRESHOLD_KEY)));
            }

            if(config.containsKey(CDN_THRESHOLD_KEY)){
                setCdnThreshold(Long.parseLong(config.get(CDN_THRESHOLD_KEY)));
            }

            if(config.containsKey(METER_DELAY_TIME_KEY)){
                setMeterDelayTime(Integer.parseInt(config.get(METER_DELAY_TIME_KEY)));
            }

            if(config.containsKey(A_KEY)){
                setA(Float.parseFloat(config.get(A_KEY)));
            }

            if(config.containsKey(CDN_SERVER_URL)){
                setCDNServerUrl(config.get(CDN_SERVER_URL));
            }

            if(config.containsKey(MTOP_SERVER_URL)){
                setMtopServerUrl(config.get(MTOP_SERVER_URL));
            }

            // The switch has no setter, so it is assigned and saved here directly.
            if(config.containsKey(SPEED_SWITCH)){
                this.speedSwitch = config.get(SPEED_SWITCH);
                saveString(SPEED_SWITCH, this.speedSwitch);
            }
        }
    }

    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    /**
     * Not persisted, so it must be set in each session before computeNetworkSpeed for the 2G, NONE
     * and NO rules to apply.
     */
    public void setNetworkStatus(NetworkStatus networkStatus) {
        this.networkStatus = networkStatus;
    }

    /**
     * After a reset, computeNetworkSpeed returns Slow until a time is set. The next set moves -1
     * into the previous field, so that new time is used unweighted.
     */
    public void reset(){
        mPreCDNNetworkTime = -1;
        mPreMtopNetworkTime = -1;
        mMtopNetworkTime = -1;
        mCDNNetworkTime = -1;
    }

}
