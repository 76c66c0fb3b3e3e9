/*
 * Chooses encoder settings from Android codec capabilities. findEncoderByType gets an encoder's
 * MediaCodecInfo. findHighestProfileLevel turns that info's AVC profile-level list into one
 * profile and its highest level. createVideoFormat pads the frame size to the encoder's alignment
 * and keeps the real size in crop keys. The methods share no state.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Build;

import com.taobao.tixel.math.MathUtil;

import java.io.IOException;

public class MediaCodecSupport {
	@SuppressWarnings("deprecation")
	public static MediaCodecInfo findEncoderByType(String mime) throws IOException {
		final MediaCodec codec = MediaCodec.createEncoderByType(mime);

		try {
			return codec.getCodecInfo();
		} finally {
			codec.release();
		}
	}

	public static CodecProfileLevel findHighestAVCLevel(MediaCodecInfo.CodecProfileLevel[] profileLevels, int profile)
	{
		if (null == profileLevels) {
			return null;
		}

		MediaCodecInfo.CodecProfileLevel maxProfile = null;

		// Only entries of the requested profile count. The first match seeds the maximum, and a
		// later entry replaces it only with a strictly higher level, so ties keep the earlier one.
		// For High entries at levels 4, 5 and 4.1 the level 5 entry wins; no match, or a null
		// array, gives null.
		for (CodecProfileLevel profileLevel : profileLevels) {
			if (profile == profileLevel.profile) {
				if (null == maxProfile) {
					maxProfile = profileLevel;
				}

				if (maxProfile.level < profileLevel.level) {
					maxProfile = profileLevel;
				}
			}
		}

		return maxProfile;
	}

	public static MediaCodecInfo.CodecProfileLevel findHighestAVCProfileLevel(MediaCodecInfo.CodecProfileLevel[] profileLevels, MediaFormat mediaFormat)
	{
		final int latency = com.taobao.tixel.android.media.MediaFormatSupport.getInteger(mediaFormat, "latency", -1);

		// unless zero latency is requested, prefer High, then Main
		if (0 != latency) {
			final CodecProfileLevel maxProfile = findHighestAVCLevel(profileLevels, CodecProfileLevel.AVCProfileHigh);

			if (null != maxProfile) {
				return maxProfile;
			}
		}

		if (0 != latency) {
			final CodecProfileLevel maxProfile = findHighestAVCLevel(profileLevels, CodecProfileLevel.AVCProfileMain);

			if (null != maxProfile) {
				return maxProfile;
			}
		}

		{
			// Reached when latency is 0 or when neither High nor Main is listed; this can still
			// return null if Baseline is absent too.
			return findHighestAVCLevel(profileLevels, CodecProfileLevel.AVCProfileBaseline);
		}
	}

	public static CodecProfileLevel findHighestProfileLevel(MediaCodecInfo info, String mime, MediaFormat format)
	{
		final MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);

		if (null == capabilities) {
			return null;
		}

		// Only AVC gets a choice; every other MIME type yields null, as does a type with no
		// capabilities.
		switch (mime) {
			case MediaFormat.MIMETYPE_VIDEO_AVC:
				return findHighestAVCProfileLevel(capabilities.profileLevels, format);
			default:
				return null;
		}
	}

	public static MediaFormat createVideoFormat(MediaCodecInfo info, String mime, int width, int height)
	{
	   	final MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);

		final int paddedWidth;
		final int paddedHeight;

		// Alignment is queried only from Lollipop on, where getVideoCapabilities exists; older
		// devices keep the size unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    final MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
		   	final int widthAlignment = videoCapabilities.getWidthAlignment();
		   	final int heightAlignment = videoCapabilities.getHeightAlignment();
		   	paddedWidth = MathUtil.align2(width, widthAlignment);
		   	paddedHeight = MathUtil.align2(height, heightAlignment);
		} else {
			paddedWidth = width;
			paddedHeight = height;
		}

	   	final MediaFormat format = MediaFormat.createVideoFormat(mime, paddedWidth, paddedHeight);

	   	// Only the right and bottom crop edges are written, holding the unpadded size.
	   	// MediaFormatSupport.getCroppedWidth then takes crop-right minus an absent crop-left (0)
	   	// and gets the original width back.
	   	if (paddedWidth != width) {
	   		format.setInteger(
	   			MediaFormatSupport.KEY_CROP_RIGHT,
	   			width);
	   	}

	   	if (paddedHeight != height) {
	   		format.setInteger(
	   			MediaFormatSupport.KEY_CROP_BOTTOM,
	   			height);
	   	}

	   	return format;
	}

	public static boolean isProfileSupported(CodecProfileLevel[] profileLevels, int profile) {
		if (null == profileLevels) {
			return false;
		}

		for (CodecProfileLevel profileLevel : profileLevels) {
			if (profileLevel.profile == profile) {
				return true;
			}
		}

		return false;
	}
}
