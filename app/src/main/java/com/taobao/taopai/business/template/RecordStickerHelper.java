/*
 * Reads a sticker directory's JSON config to decide whether recording takes sound from the sticker
 * material and whether the sticker wants touch input. Both lookups try project.json first and fall
 * back to GameConfig.json. When neither file exists, or reading fails, the answer is false. The
 * sound path runs on AsyncTask.THREAD_POOL_EXECUTOR and reports its decision through setSoundSrc.
 * setSoundSrc does nothing unless LabOrangeHelper.isOpenStickerSoundRecord() is true and the
 * capture is non-null.
 */
package com.taobao.taopai.business.template;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.util.IOUtil;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.taobao.tixel.api.android.media.IAudioCapture;

import java.io.File;

public class RecordStickerHelper {

	private static final String FILE_NAME = "project.json";
	private static final String CONFIG_FILE_NAME = "GameConfig.json";

	/**
	 * Only the value 1 selects the material sound. A value of 0 or 2, or a missing key (which
	 * fastjson's getIntValue reads as 0), leaves the material sound off.
	 */
	private static final String KEY_ROUND_SETTING = "soundSrcTypeForRecording";
	private static final int SOUND_TYPE_MIC = 0;
	private static final int SOUND_TYPE_MATERIAL = 1;
	private static final int SOUND_TYPE_BOTH = 2;

	private static final String KEY_TOUCH_EVENT = "touchRequired";
	private static final int TOUCH_TYPE_OPEN = 1;

	public static void resetRecordSound(IAudioCapture iAudioCapture) {
		setSoundSrc(iAudioCapture,false);
	}

	/**
	 * Returns before touching any file when the switch is off. An empty dir turns the material
	 * sound off synchronously. Otherwise the files are read on a pool thread, so the capture is
	 * updated after this method returns.
	 */
	public static void setStickerRecordSound(final IAudioCapture audioCapture,
											 final String dir){

		if (!LabOrangeHelper.isOpenStickerSoundRecord()){
			return;
		}
		if (TextUtils.isEmpty(dir)){
			setSoundSrc(audioCapture,false);
			return;
		}

		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				File configFile = new File(dir + File.separator + FILE_NAME);
				File secondConfigFile = new File(dir + File.separator + CONFIG_FILE_NAME);
				if (configFile.exists()){
					checkSoundFromConfigFile(configFile,audioCapture);
				} else if (secondConfigFile.exists()){
					checkSoundFromConfigFile(secondConfigFile,audioCapture);
				} else {
					setSoundSrc(audioCapture,false);
				}

			}
		});

	}

	private static void checkSoundFromConfigFile(File configFile, IAudioCapture audioCapture) {
		try {
			String json = IOUtil.toString(configFile);
			JSONObject jsonObject = JSON.parseObject(json);
			// For example, {"soundSrcTypeForRecording":1} turns the material sound on, while
			// {"soundSrcTypeForRecording":2} turns it off.
			int type = jsonObject.getIntValue(KEY_ROUND_SETTING);
			if (type == SOUND_TYPE_MATERIAL){
				// 走素材模式
				setSoundSrc(audioCapture,true);
			} else {
				setSoundSrc(audioCapture,false);
			}
		}catch (Exception e){
			e.printStackTrace();
			setSoundSrc(audioCapture,false);
		}

	}


	/**
	 * Reads the file synchronously on the caller's thread. Only touchRequired equal to 1 returns
	 * true.
	 */
	public static boolean isTouchEventNeed(String dir){
		File configFile = new File(dir + File.separator + FILE_NAME);
		File secondConfigFile = new File(dir + File.separator + CONFIG_FILE_NAME);
		if (configFile.exists()){
			return checkTouchEventFromConfigFile(configFile);
		} else if (secondConfigFile.exists()){
			return checkTouchEventFromConfigFile(secondConfigFile);
		} else {
			return false;
		}
	}

	private static boolean checkTouchEventFromConfigFile(File configFile) {
		try {
			String json = IOUtil.toString(configFile);
			JSONObject jsonObject = JSON.parseObject(json);
			int type = jsonObject.getIntValue(KEY_TOUCH_EVENT);
			if (type == TOUCH_TYPE_OPEN){
				// 接收touch事件
				return true;
			} else {
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	private static void setSoundSrc(IAudioCapture iAudioCapture, boolean isUseStickerSound) {
		if (!LabOrangeHelper.isOpenStickerSoundRecord()){
			return;
		}
		if (iAudioCapture!=null){
			iAudioCapture.setRacePCMEnable(isUseStickerSound);
		}
	}

}
