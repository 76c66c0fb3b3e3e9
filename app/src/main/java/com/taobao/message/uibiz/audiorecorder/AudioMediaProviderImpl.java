/*
 * Chooses and caches the voice recorder for one chat business type. getChattingRecorder asks
 * isSupportNls whether speech-to-text is on; if so it builds one AudioTranslateRecorder and starts
 * its token setup asynchronously, otherwise it lazily creates a plain AudioRecorder. isSupportNls
 * combines two config-center flags, a global provider check and the business type, and caches its
 * class check in isSupportAudioText. Each getChattingPlayer call returns a new player.
 */
package com.taobao.message.uibiz.audiorecorder;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.idst.nls.nlsclientsdk.requests.NlsSpeechClient;
import com.taobao.message.chat.component.group.ComponentConsumer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.audio.ChattingPlayer;
import com.taobao.message.uikit.media.audio.ChattingRecorder;
import com.taobao.message.uikit.media.audio.impl.ChattingPlayerDefault;
import com.taobao.message.uikit.provider.AudioMediaProvider;

public class AudioMediaProviderImpl implements AudioMediaProvider{

    private static final String TAG = "AudioMediaProviderImpl";

    private static final String ENABLE_AUDIO2TEXT_NEW = "enable_audio2text_new";
    private static final String ENABLE_AUDIO2TEXT = "enable_audio2text";

    private AudioRecorder audioRecorder;
    private ChattingRecorder audioWithTextRecorder;
    private String bizType;

    public AudioMediaProviderImpl(String identifier, String bizType){
        this.bizType = bizType;
    }

    /**
     * Tri-state cache: -1 means not checked yet, 1 means supported and 0 means the lookup failed.
     * Once it is 0, isSupportNls returns false without trying again.
     */
    private int isSupportAudioText = -1;

    public static void notifyResult(Boolean result){
    }

    /**
     * nls 只在 im_bc 业务下支持
     */
    public  boolean enableAudio2Text(){
       return TextUtils.equals("im_bc",bizType);
    }

    @Override
    public ChattingRecorder getChattingRecorder() {
        if(isSupportNls()) { // 语音转文字
            if(audioWithTextRecorder == null) {
                AudioTranslateRecorder recorder = new AudioTranslateRecorder();
                audioWithTextRecorder = recorder;
                // The recorder is returned before init completes, and its startRecord returns
                // early while no client exists, so early calls record nothing. Init errors are
                // only logged.
                recorder.init()
                .subscribe(new ComponentConsumer(2), e -> {
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                });
            }
            return audioWithTextRecorder;
        } else {
            if(audioRecorder == null) {
                audioRecorder = new AudioRecorder();
            }

            return audioRecorder;
        }
    }

    @Override
    public boolean isSupportNls() {
        String result = "";
        if (ConfigManager.getInstance().getConfigCenter() != null){
            // The new flag defaults to "1". Only when it is empty or "0" is the older flag read,
            // with its default taken from Env. Example: new flag "0" and old flag "1" enables
            // support; with no config center, result stays empty and the method returns false.
            result = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(ENABLE_AUDIO2TEXT_NEW, "1");
            if (TextUtils.isEmpty(result) || "0".equals(result)){
                result = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(ENABLE_AUDIO2TEXT, Env.getDefaultConfig("audio_enable_audio2text", "0"));
            }
        }
        if(TextUtils.isEmpty(result) || "0".equals(result)) {
            return false;
        }

        // A registered provider and the im_bc business type are both required. They are checked on
        // every call, before the cached class result is consulted.
        if (com.taobao.message.uikit.ConfigManager.getInstance().getAudioMediaProvider() == null || !enableAudio2Text()){
            return false;
        }
        //already record
        if (isSupportAudioText == 1){
            return true;
        } else if( isSupportAudioText < 0) {
            //step 2,find class
            Class<NlsSpeechClient> clazz = null;
            try {
                clazz = NlsSpeechClient.class;
                MessageLog.e("RecordManager", "class = "+NlsSpeechClient.class);

            } catch (Exception e) {
                MessageLog.e("RecordManager", "ClassNotFoundException",e);
                isSupportAudioText = 0;
            }
            if(clazz != null) {
                isSupportAudioText = 1;
                return true;
            }
        }

        return false;
    }

    @Override
    public ChattingPlayer getChattingPlayer() {
        return new ChattingPlayerDefault();
    }

}
