/*
 * Process-wide singleton, created in the static initializer, that reacts to audio route changes
 * for the chat player it was last given. onChange restarts the current player through resetAndPlay
 * when the status moves to one of the two headset-off statuses and a clip is playing. Playback
 * start and end events are forwarded to the single listener set by the most recent
 * AudioModeChanger.
 */
package com.alibaba.mobileim.kit.chat.voicemode;

import com.alibaba.mobileim.kit.chat.voicemode.AudioModeChanger.AudioModeChangeListener;
import com.alibaba.mobileim.kit.chat.voicemode.AudioModeStatusReceiver.VoiceModeStatus;
import com.alibaba.mobileim.kit.common.ChattingPlayer;
import com.alibaba.mobileim.kit.common.ChattingPlayer.AudioPlayListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 播放语音消息，如果耳机有转变，消息也要跟着转变。实现下面两个监听者接口的实现类
 * 
 * 1.AudioModeChangeListener接口
 * 2.ChattingPlayer.AudioPlayListener接口
 *
 */
public class AudioPlayer implements AudioModeChangeListener, AudioPlayListener{

	private AudioPlayListener audioPlayListener;
	/**
	 * Held weakly so that the singleton does not keep a chat player alive; onChange does nothing
	 * once the player is collected or was never set.
	 */
	WeakReference<ChattingPlayer> currentChattingPlayer;

	public static AudioPlayer instance;
	
	static {
		ReportUtil.addClassCallTime(-1017296377);
		ReportUtil.addClassCallTime(1098639346);
		ReportUtil.addClassCallTime(-1878523612);
		instance = new AudioPlayer();
	} 

	public static AudioPlayer getInstance(){
		return instance;
	}
	
	public void setChattingPlayer(ChattingPlayer chattingPlayer) {
		currentChattingPlayer = new WeakReference<ChattingPlayer>(chattingPlayer);
	}


	@Override
	public void onChange(VoiceModeStatus status) {
		
		if(currentChattingPlayer == null){
			return;
		}
		ChattingPlayer chattingPlayer = currentChattingPlayer.get();
		if(chattingPlayer == null){
			return;
		}
		// OnOnStatus and OnOffStatus fall through to default, so a clip that is playing is
		// restarted only for the two headset-off statuses.
		switch (status) {
			case OffOnStatus:
				if(chattingPlayer.isPlaying()){
					chattingPlayer.resetAndPlay();
				}
				break;
			case OffOffStatus:
				if(chattingPlayer.isPlaying()){
					chattingPlayer.resetAndPlay();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onAudioStart() {
		if(audioPlayListener != null){
			audioPlayListener.onAudioStart();
		}
	}

	@Override
	public void onAudioEnd() {
		if(audioPlayListener != null){
			audioPlayListener.onAudioEnd();
		}
	}

	/**
	 * Each AudioModeChanger calls this in its constructor, so a later changer replaces the earlier
	 * listener.
	 */
	public void setAudioPlayListener(AudioPlayListener audioPlayListener){
		this.audioPlayListener = audioPlayListener;
	}
}
