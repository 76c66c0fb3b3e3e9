/*
 * Reports audio-recording page events through the inherited tracking calls: control taps,
 * exposures, and one timed "audio_upload" action. onControlUpload begins that action, and
 * onUploadSuccess or onUploadFailure ends it. Each upload should therefore be followed by exactly
 * one of those two calls. TRACKER holds a shared instance.
 */
package com.taobao.taopai.lite.tracking;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.ut.ActivityTracker;

public class AudioMessagePageTracker extends ActivityTracker {

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
	}

	public static final AudioMessagePageTracker TRACKER = new AudioMessagePageTracker();

	public AudioMessagePageTracker() {
		super("Page_AudioRecord", "a211fk.13733982");
	}

	public void onControlStartRecording() {
		sendControl("AudioRecordStart");
	}

	/**
	 * The duration is sent as a decimal string, so 4500 becomes "duration_ms" = "4500".
	 */
	public void onControlStopRecording(int durationMillis) {
		send(
			onControlHit("AudioRecordStop")
			.setProperty("duration_ms", "" + durationMillis));
	}

	public void onUploadSuccess() {
		sendExposure("AudioUploadSucceeded");
		sendActionEnd("audio_upload");
	}

	public void onUploadFailure(Throwable error) {
		String errorCode;
		String errorDescription;

		// Publication errors carry a structured code, so they are reported as code, subcode and
		// info instead of the exception text.
		if (error instanceof PublicationException) {
			PublicationException exception = (PublicationException) error;

			// For example, code 3 and subcode 7 give the errorCode "3/7".
			errorCode = "" + exception.code + '/' + exception.subcode;
			errorDescription = exception.info;
		}
		else {
			// Other throwables have no code, so errorCode is empty and the description is
			// toString(), which includes the class name.
			errorCode = "";
			errorDescription = error.toString();
		}

		send(
			onExposure("AudioUploadFailed")
			.setProperty("errorCode", errorCode)
			.setProperty("errorDescription", errorDescription));
		sendError(error);
		// Passing the error closes the upload action begun in onControlUpload as failed rather
		// than completed.
		sendActionEnd("audio_upload", error);
	}

	public void onRecorderMaxDurationReached() {
		sendExposure("AudioRecordDurationLimitExceeded");
	}

	public void onControlStartPlaying() {
		sendControl("AudioPlaybackStart");
	}

	public void onControlStopPlaying() {
		sendControl("AudioPlaybackPause");
	}

	public void onPlaybackCompletion() {
		sendExposure("AudioPlaybackComplete");
	}

	public void onControlSeekStart(int playbackPositionMillis) {
		sendControl("PlayerSeekStart");
	}

	public void onControlSeekStop(int playbackPositionMillis) {
		sendControl("PlayerSeekStop");
	}

	/**
	 * The upload tap is sent before the action begins, so the action's timing starts after the tap
	 * event.
	 */
	public void onControlUpload(int durationMillis) {
		send(
			onControlHit("UploadAudio")
			.setProperty("duration_ms", "" + durationMillis));
		sendActionBegin("audio_upload");
	}

	public void onControlRetake() {
		sendControl("AudioRecordRetake");
	}
}
