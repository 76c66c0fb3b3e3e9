/*
 * Plays chat voice clips through a ChattingPlayer and moves the sound between loudspeaker and
 * earpiece using proximity and accelerometer readings. The constructor picks the player, runs
 * permission tasks whose runnables fill in or null out the system managers, reads delay settings
 * from AudioConfigBuilder and registers a headset receiver. play() toggles or restarts playback,
 * and enterPlayer then registers the sensors or takes the wake lock and requests transient audio
 * focus. Completion, headset unplug and focus loss all go through exitPlayer, which schedules
 * releaseRunnable on the main looper. Sensor events restart the current URL on the other stream,
 * either at once or through a delayed LaterPlayRunnable.
 */
package com.taobao.message.uikit.media.audio.impl;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.media.audio.AudioPlayer;
import com.taobao.message.uikit.media.audio.ChattingPlayer;
import com.taobao.message.uikit.media.audio.OnAudioPlayListener;
import com.taobao.runtimepermission.PermissionUtil;

/**
 * 
 * 系统音频播放器
 *
 */
public class SystemMediaPlayer implements AudioPlayer {

    private final static String TAG = "SystemMediaPlayer";
    /**
     * 保存当前上下文
     */
    private Context mContext;
    /**
     * Audio Manager
     */
    private AudioManager mAudioManager;
    /**
     * Sensor Manager
     */
    private SensorManager mSensorManager;
    /**
     * 监听距离传感器
     */
    private Sensor mProximitySensor;
    /**
     * 用来监听设备运动
     */
    private Sensor mAccelerometerSensor;
    /**
     * 电量管理
     */
    private PowerManager mPowerManager;
    /**
     * 电源锁
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * 播放实例
     */
    private ChattingPlayer mChattingPlayer;

    /**
     * 视频音频焦点监听器
     */
    private AudioManager.OnAudioFocusChangeListener mAfChangeListener;

    /**
     * When true, a speaker switch restarts playback through a delayed LaterPlayRunnable instead of
     * at once; the constructor overwrites it from the config.
     */
    private boolean mLaterPlayOnChangedFlag = false;
    /**
     * Delay in milliseconds before that restart; the constructor replaces this default with the
     * config value.
     */
    private int mLaterPlayTime = 1200;
    /**
     * 当前播放的url
     */
    private String mCurrentPlayUrl;
    /**
     * Set only by HeadsetPlugReceiver; while true, checkToChange returns at once, so proximity
     * never switches the output.
     */
    private boolean isHeadSetOn = false;

    private OnAudioPlayListener mOnAudioPlayListener;
    /**
     * Makes setEarphoneOn act only on its first call, even when that call returns early because a
     * manager is missing.
     */
    private boolean isEarPhoneSet;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * 注册头戴式耳机接收器
     */
    private void registerHeadsetPlugReceiver() {
        //注册拔出插入头戴式耳机的接收器
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        // Registered on the application context, so unregisterHeadsetPlugReceiver must unregister
        // from that same context.
        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        ReceiverAdapter.registerReceiver(mContext.getApplicationContext(),mHeadsetPlugReceiver, headsetFilter);
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                // A state of 0 ends playback like a natural completion: stop, schedule cleanup,
                // notify the listener. Intents without the state extra are ignored.
                if (intent.getIntExtra("state", 0) == 0) {
                    mChattingPlayer.stop();
                    //播放完毕
                    exitPlayer();
                    if (mOnAudioPlayListener != null) {
                        mOnAudioPlayListener.onComplete();
                    }
                    isHeadSetOn = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    // A headset is plugged in, so the proximity lock is let go and the screen is
                    // no longer switched off by the sensor.
                    releaseProximityWakeLock(mPowerManager, mWakeLock);
                    isHeadSetOn = true;
                }
            }
        }
    }

    private void unregisterHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver != null) {
            if (mContext != null) {
                mContext.getApplicationContext().unregisterReceiver(mHeadsetPlugReceiver);
                // After this, mContext is null and the instance cannot rebuild managers; a second
                // call does nothing because mHeadsetPlugReceiver is null too.
                mContext = null;
                mHeadsetPlugReceiver = null;
            }
        }
    }

    private boolean isGainFocus = false;

    /**
     * Chooses the stream in playImpl: LOUD_SPEAKER plays on STREAM_MUSIC, any other value on
     * STREAM_VOICE_CALL.
     */
    private int mSpeaker = LOUD_SPEAKER;
    public static final int EARPHONE_SPEAKER = 0;
    public static final int LOUD_SPEAKER = 1;

    public SystemMediaPlayer(Context context) {
        mContext = context;

        //构建播放器实例
        if (ConfigManager.getInstance().getAudioMediaProvider() != null) {
            // The configured provider's player is preferred; the default is used when there is no
            // provider or it returns null.
            mChattingPlayer = ConfigManager.getInstance().getAudioMediaProvider().getChattingPlayer();
        }
        if (mChattingPlayer == null) {
            mChattingPlayer = new ChattingPlayerDefault();
        }
        //get AudioManager 获得audio manager
        PermissionUtil.PermissionRequestTask audioTask = PermissionUtil.buildPermissionTask(Env.getApplication(),
                new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS});
        audioTask.c = "当您收听语音消息时可能需要系统授权听筒使用权限";
        audioTask.b(new Runnable() {
            @Override
            public void run() {
                // Fills in the audio and sensor managers and both sensors; getDefaultSensor
                // returns null on a device without that sensor.
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

                //获得Sensor manager
                mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                //获得Sensor object
                mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                //获得AccelerometerSensor object
                mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        });
        audioTask.e = new Runnable() {
            @Override
            public void run() {
                // With mAudioManager null, enterPlayer skips sensors and focus, and playImpl falls
                // back to the one-argument play.
                mAudioManager = null;
            }
        };
        audioTask.a();

        PermissionUtil.PermissionRequestTask wakeLockTask = PermissionUtil.buildPermissionTask(Env.getApplication(),
                new String[]{Manifest.permission.WAKE_LOCK});
        wakeLockTask.c = "当您收听语音消息时可能需要系统授权电源锁使用权限";
        wakeLockTask.b(new Runnable() {
            @Override
            public void run() {
                mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                // Stays null when the proximity wake-lock level is unsupported, and then every
                // lock step below is skipped.
                mWakeLock = getProximityWakeLock(mPowerManager);
            }
        });
        wakeLockTask.e = new Runnable() {
            @Override
            public void run() {
                mPowerManager = null;
            }
        };
        wakeLockTask.a();

        AudioConfigBuilder.Config audioConfig = new AudioConfigBuilder().build();
        mLaterPlayOnChangedFlag = audioConfig.laterPlayOnChangedFlag;
        mLaterPlayTime = audioConfig.laterPlayTime;
        mStreamRedirectHandler = audioConfig.streamRedirectHandler;

        registerHeadsetPlugReceiver();

        // Created last. setEarphoneOn(true) can null it later, which makes enterPlayer take the
        // wake lock directly instead of registering sensors.
        mAudioSensorListener = new AudioSensorListener();
    }

    /**
     * start 
     * set MediaPlayer Lustener and audioManager listener, acquire WakeLock when sensor listener is null
     */
    private boolean enterPlayer() {
        // Cancels a cleanup still pending from an earlier exitPlayer. Without this, a replay
        // within 300 ms would have its sensors and focus torn down by the old release.
        mHandler.removeCallbacks(releaseRunnable);
        // Set anew on each start because releaseRunnable clears it.
        mChattingPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完毕
                exitPlayer();
                if (mOnAudioPlayListener != null) {
                    mOnAudioPlayListener.onComplete();
                }
            }
        });

        // Sensor mode registers both sensors, and checkToChange then decides the lock and speaker.
        // Without the sensor listener, the earpiece is fixed and the lock is taken here.
        if (mAudioSensorListener != null) {
            //正常语音播放为全频播放而需要用到audiomanager，但是使用传感器的时候，需要开启距离传感器，并
            if (null != mAudioManager && null != mSensorManager) {
                //register listener
                mSensorManager.registerListener(mAudioSensorListener, mProximitySensor,
                        SensorManager.SENSOR_DELAY_FASTEST);
                mSensorManager.registerListener(mAudioSensorListener, mAccelerometerSensor,
                        SensorManager.SENSOR_DELAY_FASTEST);
            }
        } else if (null != mWakeLock && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        // request audio focus
        if (null != mAudioManager) {
            // Reused across plays; it is rebuilt only after AUDIOFOCUS_LOSS clears it.
            if (mAfChangeListener == null) {
                //获得声音播放焦点 ，如果有其他进程在播放音频则停止播放该音频
                mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    public void onAudioFocusChange(int focusChange) {
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            //其他高权限对品出现，播放时安全的处理
                            isGainFocus = false;
                            // The focus itself is given up only when releaseRunnable runs, 300 ms
                            // after exitPlayer.
                            stopPlaying(false); // this will release audio focus.
                        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                            //获得播放权限
                            isGainFocus = true;
                        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            //失去播放权限
                            isGainFocus = false;
                            stopPlaying(false); // this will release audio focus.
                            // On permanent loss, focus is abandoned at once and the listener
                            // dropped. releaseRunnable then finds it null and skips abandoning it
                            // a second time.
                            mAudioManager.abandonAudioFocus(mAfChangeListener);
                            mAfChangeListener = null;
                        }
                    }
                };
            }

            // When FocusHelper reports disabled, other apps may keep playing ducked; otherwise
            // they are paused for the transient gain.
            if (FocusHelper.isDisable()) {
                return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(mAfChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

            } else {
                return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(mAfChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            }
        }
        // With no AudioManager, no focus is requested and the start counts as granted.
        return true;
    }

    /**
     * Main-looper handler, so releaseRunnable runs on the UI thread whichever thread called
     * exitPlayer.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Undoes enterPlayer: drops the lock and sensors in sensor mode, clears the completion
     * callback and abandons focus.
     */
    private Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAudioSensorListener != null) {

                // In sensor mode checkToChange may have taken the lock, so it is released here
                // together with the sensors.
                releaseProximityWakeLock(mPowerManager, mWakeLock);
                if (mSensorManager != null) {
                    mSensorManager.unregisterListener(mAudioSensorListener);
                }
            }
            //reset
            mChattingPlayer.setOnCompletionListener(null);

            //abandon audio focus
            if (null != mAudioManager && null != mAfChangeListener) {
                mAudioManager.abandonAudioFocus(mAfChangeListener);
            }
        }
    };

    private void exitPlayer() {
        if (mLaterPlayRunnable != null) {
            //关闭mLaterPlayRunnable
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "exitPlayer, cancle laterPlayerRunnable");
            }
            // Keeps a pending delayed restart from starting playback after the stop.
            mLaterPlayRunnable.isCancle = true;
        }

        // Without the sensor listener, the lock taken in enterPlayer is freed at once; in sensor
        // mode releaseRunnable frees it later.
        if (mAudioSensorListener == null) {
            releaseProximityWakeLock(mPowerManager, mWakeLock);
        }

        //将资源一系列回收,此处延迟执行
        mHandler.postDelayed(releaseRunnable,300);
    }


    /**
     * Looks up the proximity level and its support check by reflection. Any failure, such as a
     * missing field or method or a null result on unboxing, is caught and yields null.
     */
    private PowerManager.WakeLock getProximityWakeLock(PowerManager mPowerManager) {
        PowerManager.WakeLock proximityWakeLock = null;
        try {
            // getInt(null) reads the static constant.
            int field = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK")
                    .getInt(null);
            Boolean supportLevel = (Boolean) PowerManager.class.getDeclaredMethod("isWakeLockLevelSupported",
                    int.class).invoke(mPowerManager, field);
            if (supportLevel) {
                proximityWakeLock = mPowerManager.newWakeLock(field, "QianniuProximityScreenOffWakeLock");
            }
        } catch (Exception e) {
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "无法获取距离感应锁!");
            }
        }

        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "proximityWakeLock:" + proximityWakeLock);
        }

        return proximityWakeLock;
    }

    /**
     * The parameters shadow the fields of the same names; callers pass those fields.
     */
    private void releaseProximityWakeLock(PowerManager mPowerManager, PowerManager.WakeLock mWakeLock) {
        if ((mPowerManager != null) && (mWakeLock != null)) {
            if (mWakeLock.isHeld()) {
                try {
                    // First tries release(int) with WAIT_FOR_PROXIMITY_NEGATIVE, so the screen
                    // stays off until the object moves away; on any reflection failure it falls
                    // back to a plain release.
                    int field = PowerManager.class.getField("WAIT_FOR_PROXIMITY_NEGATIVE")
                            .getInt(null);
                    mWakeLock.getClass().getDeclaredMethod("release",
                            int.class).invoke(mWakeLock, field);
                } catch (Exception e) {
                    mWakeLock.release();
                }
            }
        }
    }

    private StreamRedirectHandler mStreamRedirectHandler;

    /**
     * Time of the last accelerometer sample that was processed, used for the 200 ms throttle.
     */
    private long lastUpdateTime;

    private LaterPlayRunnable mLaterPlayRunnable;

    /**
     * @see AudioPlayer#setOnAudioPlayListener(OnAudioPlayListener)
     */
    @Override
    public void setOnAudioPlayListener(OnAudioPlayListener listener) {
        mOnAudioPlayListener = listener;
    }

    private void stopPlaying(boolean isManual) {
        // exitPlayer runs first, so pending delayed restarts are cancelled before the player is
        // stopped.
        exitPlayer();
        if (mChattingPlayer != null) {
            mChattingPlayer.stop();
        }

    }

    @Override
    public void stop() {
        stopPlaying(false);
    }

    /**
     * @see AudioPlayer#play(String)
     */
    @Override
    public void play(String url) {
        // Example: calling play("a") while "a" is playing stops it and returns. Calling it again
        // while a delayed restart of "a" is pending cancels the restart. Calling play("b") stops
        // "a" and then starts "b".
        if (mCurrentPlayUrl != null) {
            if (!mCurrentPlayUrl.equals(url)) {
                //播放新的url
                stopPlaying(false);
            } else if (mChattingPlayer != null && mChattingPlayer.isPlaying()) {
                stopPlaying(false);
                return;
            } else if (mLaterPlayRunnable != null && !mLaterPlayRunnable.isCancle) {
                mLaterPlayRunnable.isCancle = true;
                return;
            }
        }
        // Playback starts whatever enterPlayer returns, even when focus is denied.
        enterPlayer();

        mCurrentPlayUrl = url;
        playImpl(url);
    }

    /**
     * Play by using different stream.
     *
     * @param url
     */
    private void playImpl(String url) {
        if (mChattingPlayer != null) {
            //使用音频焦点和播放速率的监听
            if ( null != mAudioManager && null != mSensorManager) {
                //键播放在当前手机所在的扬声器中，调用play方法，同时传入模式
                if (mSpeaker == LOUD_SPEAKER) {
                    mChattingPlayer.play(url, AudioManager.STREAM_MUSIC);
                } else {
                    mChattingPlayer.play(url, AudioManager.STREAM_VOICE_CALL);
                }
            } else {
                mChattingPlayer.play(url);
            }
        }
    }

    public void destory() {
        //最多尝试10次释放电源锁
        for (int count = 10; count > 0; count--) {
            if (null == mWakeLock || !mWakeLock.isHeld()) {
                break;
            }
            releaseProximityWakeLock(mPowerManager, mWakeLock);
        }
        unregisterHeadsetPlugReceiver();
    }

    private boolean tryStop() {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "destroy");
        }
        // Pauses only when no wake lock is held, so it fails while the earpiece lock keeps the
        // screen off. The result tells whether it paused.
        if ((null == mWakeLock || (null != mWakeLock && !mWakeLock.isHeld()))
                && mChattingPlayer != null ) {
            exitPlayer();
            mChattingPlayer.pause();
            return true;
        }
        return false;
    }

    public void setChattingPlayer(ChattingPlayer player) {
        // Null is ignored, so a player is always present.
        if (null != player) {
            mChattingPlayer = player;
        }
    }

    public void setSpeaker(int mSpeaker) {
        // Any int is accepted; only LOUD_SPEAKER selects STREAM_MUSIC in playImpl.
        this.mSpeaker = mSpeaker;
    }

    /**
     * Minimum gap in milliseconds between accelerometer samples that get processed.
     */
    private static final int UPTATE_INTERVAL_TIME = 200;
    private AudioSensorListener mAudioSensorListener;

    private boolean isMoved;
    /**
     * The previous sample starts at zero. A first reading at rest has z near 9.8, so its change is
     * over 0.8 and it counts as moved.
     */
    float lastX = 0, lastY = 0, lastZ = 0;
    private float mProximityRange = 0;

    /**
     * sensor listener
     */
    public class AudioSensorListener implements SensorEventListener {
        /**
         * Proximity sensor
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();
            switch (sensorType) {
                case Sensor.TYPE_ACCELEROMETER: {
                    //持握检测
                    long currentUpdateTime = System.currentTimeMillis();
                    long timeInterval = currentUpdateTime - lastUpdateTime;
                    // Example: with events at 0, 50 and 210 ms, the 50 ms event is dropped and the
                    // 210 ms one is processed.
                    if (timeInterval < UPTATE_INTERVAL_TIME) {
                        return;
                    }
                    lastUpdateTime = currentUpdateTime;
                    //获取三轴方向的x，y，z方向的加速度值
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];
                    //判读是否发生移动
                    checkMoved(Math.abs(x - lastX), Math.abs(y - lastY), Math.abs(z - lastZ));
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                    break;
                }

                case Sensor.TYPE_PROXIMITY: {
                    // values[0] is the reported distance; many sensors report only 0 or their
                    // maximum range.
                    mProximityRange = event.values[0];
                    checkToChange(mProximityRange);
                    break;
                }

                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        private void checkToChange(float proximity) {
            //如果插有耳机，则不启动扬声器，直接使用耳机进行播放。
            if (isHeadSetOn) {
                return;
            }
            // Near is any reading below the maximum range. Going to the earpiece also needs
            // isMoved, but going back to the loudspeaker does not.
            if (proximity < mProximitySensor.getMaximumRange()) {
                // change to earphone mode
                if (isMoved) {
                    //同时在监听范围之内，并且移动过
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "mWakeLock:" + mWakeLock);
                    }
                    if (null != mWakeLock && !mWakeLock.isHeld()) {
                        mWakeLock.acquire();
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "mWakeLock:" + mWakeLock);
                        }
                    }
                    //切换到听筒模式
                    if (mSpeaker != EARPHONE_SPEAKER) {
                        mChattingPlayer.stop();
                        usingEarphoneSpeaker();

                        if (mLaterPlayRunnable != null) {
                            if (MessageLog.isDebug()) {
                                MessageLog.d(TAG, "checkToChange using earphone speaker, cancle laterPlayerRunnable");
                            }
                            mLaterPlayRunnable.isCancle = true;
                        }
                        // With the default 1200, playback resumes about 1.2 s after the switch,
                        // provided it is not cancelled first.
                        if (mLaterPlayOnChangedFlag) {
                            mLaterPlayRunnable = new LaterPlayRunnable();
                            UIHandler.postDelayed(mLaterPlayRunnable, mLaterPlayTime);
                        } else {
                            playImpl(mCurrentPlayUrl);
                        }
                        if (mOnAudioPlayListener != null) {
                            mOnAudioPlayListener.onSpeakerChanged(mSpeaker);
                        }
                    }
                }
            } else {
                //change to loud speaker mode when not in acceptable proximity and acquired
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "mWakeLock:" + mWakeLock);
                }
                // Far from the sensor, the lock is released so the screen can come back on.
                releaseProximityWakeLock(mPowerManager, mWakeLock);

                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "mWakeLock:" + mWakeLock);
                }
                if (mSpeaker != LOUD_SPEAKER) {
                    mChattingPlayer.stop();
                    usingLoudSpeaker();
                    if (mLaterPlayRunnable != null) {
                        mLaterPlayRunnable.isCancle = true;
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "checkToChange using loud speaker, cancle laterPlayerRunnable");
                        }
                    }
                    if (mLaterPlayOnChangedFlag) {
                        mLaterPlayRunnable = new LaterPlayRunnable();
                        UIHandler.postDelayed(mLaterPlayRunnable, mLaterPlayTime);
                    } else {
                        playImpl(mCurrentPlayUrl);
                    }
                    if (mOnAudioPlayListener != null) {
                        mOnAudioPlayListener.onSpeakerChanged(mSpeaker);
                    }
                }
            }
        }

        private void checkMoved(float xDiffer, float yDiffer, float zDiffer) {
            // Any axis changing by more than 0.8 counts as moved, for example x going from 0.1 to
            // 1.0. Each processed sample overwrites the flag.
            isMoved = xDiffer > 0.8 || yDiffer > 0.8 || zDiffer > 0.8;
        }

        private AudioSensorListener() {

        }
    }

    /**
     * 使用扬声器模式
     */
    private void usingLoudSpeaker() {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "扬声器模式");
        }
        // Called even when mAudioManager is null; the handler comes from the config.
        mStreamRedirectHandler.redirect2LoudSpeaker(mAudioManager);
        mSpeaker = LOUD_SPEAKER;
    }

    /**
     * 使用听筒模式
     */
    private void usingEarphoneSpeaker() {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "听筒模式");
        }
        mStreamRedirectHandler.redirect2EarphoneSpeaker(mAudioManager);
        // mSpeaker changes only after the redirect, and playImpl reads it when the sound restarts.
        mSpeaker = EARPHONE_SPEAKER;
    }

    public void setEarphoneOn(boolean isEarphoneOn) {
        if (isEarPhoneSet) {
            return;
        }
        // Latched before the manager check, so a call made before the managers exist still uses up
        // the single chance.
        isEarPhoneSet = true;
        //如果已经不存在audiomanager 或者 sensor换妆面亲那个了，就结束预定
        if (null == mAudioManager || null == mSensorManager) {
            return;
        }

        if (isEarphoneOn) {
            if (mSpeaker != EARPHONE_SPEAKER) {
                usingEarphoneSpeaker();
            }
            // True fixes the earpiece and removes the sensor listener for good, so later plays
            // take the wake lock in enterPlayer instead.
            mSensorManager.unregisterListener(mAudioSensorListener);
            mAudioSensorListener = null;
        } else if (mSpeaker != LOUD_SPEAKER) {
            usingLoudSpeaker();
        }
    }

    /**
     * Later Play Runnable
     */
    public class LaterPlayRunnable implements Runnable {
        /**
         * is cancle
         */
        public boolean isCancle = false;

        private LaterPlayRunnable() {
        }

        @Override
        public void run() {
            if (Env.isDebug()) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "run LaterPlayRunnable, isCancle:" + isCancle + " Playing:" + mChattingPlayer
                            .isPlaying());
                }
            }
            // Skips playback if cancelled, or if something already restarted the player during the
            // delay, so the clip is not started twice.
            if (!isCancle && !mChattingPlayer.isPlaying()) {
                playImpl(mCurrentPlayUrl);
            }
        }
    }
}
