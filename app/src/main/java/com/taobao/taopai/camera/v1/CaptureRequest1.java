/*
 * Holds one fixed set of legacy camera settings: preview, picture, JPEG, orientation and mode
 * values, plus a list of output targets. A Builder takes its starting values from a
 * CameraCharacteristics1, is changed through chained setters, and build() copies every field into
 * a new CaptureRequest1. Int and boolean fields are copied by value. Array fields are passed by
 * reference, so the characteristics, the builder and every request built from it can share the
 * same arrays. Only the target list gets its own copy.
 */
package com.taobao.taopai.camera.v1;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class CaptureRequest1 {

	public final int previewFrameRate;
	public final int previewFormat;
	@NonNull
	public final int[] previewFrameRateRange;
	@NonNull
	public final int[] previewSize;
	public final int pictureFormat;
	@NonNull
	public final int[] pictureSize;
	public final int displayOrientation;
	public final int deviceOrientation;
	public final int rotation;
	public final boolean recordingHint;

	public final int antibanding;
	public final int colorEffect;
	public final int exposureCompensation;
	public final int flashMode;
	public final int focusMode;
	public final int sceneMode;
	public final int whiteBalance;
	public final boolean autoWhiteBalanceLock;
	public final boolean autoExposureLock;
	public final boolean videoStabilization;
	public final int zoom;

	public final int jpegQuality;
	public final int jpegThumbnailQuality;
	@NonNull
	public final int[] jpegThumbnailSize;

	@NonNull
	public final Object[] targetList;

	/**
	 * Outside subclasses, build() is the only way to create a request. Each field is read from the
	 * builder at this moment, so later setter calls on the builder leave this request's int and
	 * boolean values unchanged.
	 */
	protected CaptureRequest1(@SuppressWarnings("deprecation") Builder builder) {
		this.previewFrameRate = builder.previewFrameRate;
		this.previewFrameRateRange = builder.previewFrameRateRange;
		this.previewFormat = builder.previewFormat;
		this.previewSize = builder.previewSize;
		this.pictureFormat = builder.pictureFormat;
		this.pictureSize = builder.pictureSize;
		this.displayOrientation = builder.displayOrientation;
		this.deviceOrientation = builder.deviceOrientation;
		this.recordingHint = builder.recordingHint;
		this.zoom = builder.zoom;
		this.antibanding = builder.antibanding;
		this.autoWhiteBalanceLock = builder.autoWhiteBalanceLock;
		this.autoExposureLock = builder.autoExposureLock;
		this.colorEffect = builder.colorEffect;
		this.exposureCompensation = builder.exposureCompensation;
		this.flashMode = builder.flashMode;
		this.focusMode = builder.focusMode;
		this.rotation = builder.rotation;
		this.sceneMode = builder.sceneMode;
		this.whiteBalance = builder.whiteBalance;
		this.videoStabilization = builder.videoStabilization;
		this.jpegQuality = builder.jpegQuality;
		this.jpegThumbnailQuality = builder.jpegThumbnailQuality;
		this.jpegThumbnailSize = builder.jpegThumbnailSize;


		// toArray creates a new array, so targets added to the builder's list after this call do
		// not appear in this request. An empty list gives a zero-length array, which keeps the
		// field non-null.
		this.targetList = builder.targetList.toArray();
	}

	/**
	 * Each instance is mutable and holds the values that build() copies into a request. Setters
	 * store exactly what they are given and return this, so calls can be chained.
	 */
	@SuppressWarnings("deprecation")
	public static class Builder {

		/**
		 * Every build() of this builder reads the same final list. Each request copies the list's
		 * contents at construction, so the request does not see later changes to the list.
		 */
		final ArrayList<Object> targetList = new ArrayList<Object>();

		int[] previewSize;
		int[] previewFrameRateRange;
		int previewFormat;
		int previewFrameRate;
		int[] pictureSize;
		int pictureFormat;
		int displayOrientation;
		int deviceOrientation;
		boolean recordingHint;
		int zoom;

		int antibanding;
		boolean autoWhiteBalanceLock;
		boolean autoExposureLock;
		int colorEffect;
		int exposureCompensation;
		int flashMode;
		int focusMode;
		int rotation;
		int sceneMode;
		int whiteBalance;
		boolean videoStabilization;
		int jpegQuality;
		int jpegThumbnailQuality;
		int[] jpegThumbnailSize;

		/**
		 * Starts from the camera's defaults, so previewSize is the array held in the
		 * characteristics, and so are the JPEG settings. The fields not set here stay 0 or false:
		 * display and device orientation, rotation, zoom, recording hint and the locks.
		 */
		public Builder(@NonNull CameraCharacteristics1 chara) {
			previewSize = chara.defaultPreviewSize;
			previewFrameRateRange = chara.defaultPreviewFrameRateRange;
			previewFormat = chara.defaultPreviewFormat;
			previewFrameRate = chara.defaultPreviewFrameRate;
			pictureSize = chara.defaultPictureSize;
			pictureFormat = chara.defaultPictureFormat;
			focusMode = chara.defaultFocusMode;
			jpegQuality = chara.defaultJpegQuality;
			jpegThumbnailQuality = chara.defaultJpegThumbnailQuality;
			jpegThumbnailSize = chara.defaultJpegThumbnailSize;
			flashMode = 0;
			sceneMode = 0;
			antibanding = 0;
			colorEffect = 0;
			exposureCompensation = 0;
		}

		@NonNull
		public int[] getPreviewSize() {
			return previewSize;
		}
		@NonNull
		public Builder setPreviewSize(@NonNull int[] value) {
			previewSize = value;
			return this;
		}

		@NonNull
		public Builder setDisplayOrientation(int degree) {
			displayOrientation = degree;
			return this;
		}

		/**
		 * The orientation of the device, kept with the request so a captured picture can be
		 * tagged with it.
		 */
		@NonNull
		public Builder setDeviceOrientation(int degree) {
			deviceOrientation = degree;
			return this;
		}

		@NonNull
		public Builder setJpegQuality(int value) {
			jpegQuality = value;
			return this;
		}

		@NonNull
		public Builder setPictureSize(@NonNull int[] value) {
			pictureSize = value;
			return this;
		}

		@NonNull
		public Builder setPictureFormat(int value) {
			pictureFormat = value;
			return this;
		}

		public int getFocusMode() {
			return focusMode;
		}

		@NonNull
		public Builder setFocusMode(int value) {
			focusMode = value;
			return this;
		}

		@NonNull
		public Builder setPreviewFrameRateRange(@NonNull int[] value) {
			previewFrameRateRange = value;
			return this;
		}

		public boolean getRecordingHint() {
			return recordingHint;
		}

		@NonNull
		public Builder setRecordingHint(boolean value) {
			recordingHint = value;
			return this;
		}


		public int getFlashMode() {
			return this.flashMode;
		}

		@NonNull
		public Builder setFlashMode(int value) {
			this.flashMode = value;
			return this;
		}

		/**
		 * @hide get zoom level
		 */
		public int getZoom() {
			return this.zoom;
		}

		/**
		 * @hide set zoom level
		 */
		@NonNull
		public Builder setZoom(int value) {
			this.zoom = value;
			return this;
		}

		/**
		 * This can be called any number of times. Each call returns a new request with the
		 * builder's current values. For example, setFlashMode(2), build(), setFlashMode(3),
		 * build() gives two requests whose flashMode is 2 and 3.
		 */
		@NonNull
		public CaptureRequest1 build() {
			return new CaptureRequest1(this);
		}
	}
}
