/*
 * Tests whether the microphone can really record by starting an AudioRecord at 44100 Hz, mono,
 * 16-bit PCM and reading one buffer, and maps the outcome to the STATE_ codes.
 * noMicroPhonePermission turns that probe into a yes/no answer and remembers the first success, so
 * later calls skip the probe. checkAlertNoMicroPhonePermission is meant for a tap: it throttles
 * repeats, asks QNMobileConfigService for a settings-guide URL for this device when the network is
 * up, and then posts an alert to the given handler. The alert offers that URL in
 * CustomHybridActivity when one was found, and shows a plain message otherwise.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.ui.web.CustomHybridActivity;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.CoAlertDialog;

public class AudioUtils {
    /**
     * The recorder did not enter the recording state after start; only checked below Android L.
     */
    public static final int STATE_RECORDING = -1;
    /**
     * The recorder could not start, or read back too little data.
     */
    public static final int STATE_NO_PERMISSION = -2;
    public static final int STATE_SUCCESS = 1;

    /**
     * Set after the first successful probe; nothing in this class sets it back to false.
     */
    public static boolean isMicroPhoneUsable = false;

    static {
        ReportUtil.addClassCallTime(-1642031930);
    }

    public static int getRecordState() {
        try {
            // Compared with the number of 16-bit samples returned by read, not with bytes.
            int minBuffer = 100;// 读取到的最少有效数据量
            int frequency = 44100; // 采样频率
            int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
            int bufferSizeInBytes = 0;

            bufferSizeInBytes = AudioRecord.getMinBufferSize(frequency, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT);
            // The recorder's buffer is 100 times the platform minimum.
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, frequency, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes * 100);
            // Sized in shorts equal to the minimum byte count, so one read asks for twice the
            // minimum buffer's bytes.
            short[] point = new short[bufferSizeInBytes];

            int readSize = 0;
            try {
                // A recorder that cannot start is released and reported as lacking permission.
                audioRecord.startRecording();
            } catch (Exception e) {
                audioRecord.release();
                WxLog.d("CheckAudioPermission", "无法进入录音初始状态");
                return STATE_NO_PERMISSION;
            }

            // 仅在Android L 以下版本，才需要进行提前判断录音机是否占用
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // A state other than RECORDING after a successful start is reported as
                // STATE_RECORDING, which callers treat as busy rather than as a missing
                // permission.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    // 停止录音
                    stopAndReleaseAudio(audioRecord);
                    WxLog.d("CheckAudioPermission", "录音机被占用");
                    return STATE_RECORDING;
                }
            }

            readSize = audioRecord.read(point, 0, point.length);

            // 100 or fewer samples, including the negative error codes read can return, counts as
            // no permission.
            if (readSize <= minBuffer) {
                stopAndReleaseAudio(audioRecord);
                WxLog.d("CheckAudioPermission", "录音的结果为空");
                return STATE_NO_PERMISSION;
            }
            stopAndReleaseAudio(audioRecord);
            return STATE_SUCCESS;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return STATE_SUCCESS;
        }
    }

    private static void stopAndReleaseAudio(AudioRecord audioRecord){
        // An IllegalStateException raised while stopping is logged and not rethrown.
        try {
            // 停止录音
            audioRecord.stop();
            audioRecord.release();
        } catch (IllegalStateException e) {
            WxLog.d("stopAndReleaseAudio", "audioRecord 未被初始化");
        }
    }

    /**
     * 检测是否有录音权限
     * @return true没有权限，false有权限
     */
    public static boolean noMicroPhonePermission(){
        // A cached success answers at once without opening the microphone.
        if(isMicroPhoneUsable){
            return false;
        }
        int state = getRecordState();
        if(state == AudioUtils.STATE_SUCCESS){
            isMicroPhoneUsable = true;
        }
        // Only STATE_NO_PERMISSION gives true; a busy recorder gives false and is not cached, so
        // the next call probes again.
        return state == AudioUtils.STATE_NO_PERMISSION;
    }

    public static void checkAlertNoMicroPhonePermission(final Handler handler, final Activity activity) {
        // Repeated taps inside the throttle window return without any alert.
        if (!IMClickManager.getInstance().isClickable700ms(com.alibaba.wireless.R.integer.abc_config_activityShortDur)) {
            return;
        }
        // Offline, the config lookup is skipped and the generic alert is shown.
        if (SysUtil.checkNetAvailable()) {
            // The lowercased brand, model and release select the device-specific config.
            QNMobileConfigService.getInstance().getMobileConfigResult(Build.BRAND.toLowerCase(), Build.MODEL.toLowerCase(),
                    Build.VERSION.RELEASE.toLowerCase(), "3",
                    new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            // A missing or wrongly typed result, missing data or an empty URL all
                            // fall back to the generic alert with a null URL.
                            if (result != null && result[0] instanceof QNMobileConfigService.Result) {
                                QNMobileConfigService.Data data = ((QNMobileConfigService.Result) result[0]).getData();
                                if (data != null) {
                                    String url = data.getUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        doAlertNoMicroPhonePermission(handler, activity, url);
                                    } else {
                                        WxLog.d("@rightP", "url not correct");
                                        doAlertNoMicroPhonePermission(handler, activity, null);
                                    }
                                } else {
                                    WxLog.d("@rightP", "data not correct");
                                    doAlertNoMicroPhonePermission(handler, activity, null);
                                }
                            } else {
                                WxLog.d("@rightP", "ressult not correct");
                                doAlertNoMicroPhonePermission(handler, activity, null);
                            }
                        }

                        @Override
                        public void onError(int errNo, String reason) {
                            WxLog.d("@rightP", "onError " + errNo + reason);
                            doAlertNoMicroPhonePermission(handler, activity, null);
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
        } else {
            WxLog.d("@rightP", "net unavliable ");
            doAlertNoMicroPhonePermission(handler, activity, null);
        }
    }

    private static void doAlertNoMicroPhonePermission(Handler handler, final Activity activity, final String url) {
        // Posted so the dialog is built and shown on the handler's thread, not on the thread that
        // runs the config callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final WxAlertDialog.Builder builder = new WxAlertDialog.Builder(activity, 1007, null, null).setTitle(com.alibaba.wireless.R.string.aliwx_no_microphone_permission_alert_title).setCancelable(false);
                // With a URL there are two buttons: one dismisses, the other opens the settings
                // guide.
                if(!TextUtils.isEmpty(url)) {
                    builder.setNegativeButton(com.alibaba.wireless.R.string.aliwx_iknow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.setPositiveButton(com.alibaba.wireless.R.string.aliwx_view_open_setting_way, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // CustomHybridActivity receives the title under "EXTRA_TITLE" and the
                            // page under "EXTRA_URL".
                            Intent intent = new Intent(activity, CustomHybridActivity.class);
                            intent.putExtra("EXTRA_TITLE", activity.getString(com.alibaba.wireless.R.string.aliwx_set_method));
                            intent.putExtra("EXTRA_URL", url);
                            activity.startActivity(intent);
                        }
                    });
                    builder.setMessage(com.alibaba.wireless.R.string.aliwx_no_microphone_permission_alert_message);
                } else {
                    // Without a URL there is only a dismiss button and the common message.
                    builder.setPositiveButton(com.alibaba.wireless.R.string.aliwx_iknow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.setMessage(com.alibaba.wireless.R.string.aliwx_no_microphone_permission_alert_message_common);
                }

                CoAlertDialog dialog = builder.create();

                // The dialog is never shown on a finishing activity.
                if (null != dialog && null != activity && !activity.isFinishing()) {
                    // Android 4.2及以上可判断Activity是否已销毁，避免在已销毁的Activity上弹窗
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if(!activity.isDestroyed()) {
                            dialog.show();
                        }
                    } else {
                        // Android 4.2以下捕获窗口已失效时的BadTokenException
                        try {
                            dialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
