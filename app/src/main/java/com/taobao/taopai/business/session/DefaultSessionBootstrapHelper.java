/*
 * Static helpers for starting a session: they build an encoder factory from the session
 * configuration, create mission ids and load a poster frame. The factory path reads the export or
 * import option strings and rewrites them by plain text substitution. It switches the veryfast
 * preset to ultrafast when fast encoding is requested, and replaces the default maxrate when a
 * positive limit is given.
 */
package com.taobao.taopai.business.session;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.taopai.media.DefaultEncoderFactory;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.api.config.Keys;
import com.taobao.tixel.configuration.BitSet32Key;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.ProjectCompat;

import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class DefaultSessionBootstrapHelper {
    /**
     * The shorter overloads default fast to false and videoMaxRate to -1, which leaves the
     * configured maxrate untouched.
     */
    static DefaultEncoderFactory createDefaultEncoderFactory(SessionConfiguration configuration, int type, BitSet32Key bitSet32Key) {
        return createDefaultEncoderFactory(configuration, type, bitSet32Key, false);
    }

    static DefaultEncoderFactory createDefaultEncoderFactory(SessionConfiguration configuration, int type, BitSet32Key bitSet32Key, boolean fast) {
        return createDefaultEncoderFactory(configuration, type, bitSet32Key, fast, -1);
    }

    static DefaultEncoderFactory createDefaultEncoderFactory(SessionConfiguration configuration, int type, BitSet32Key bitSet32Key, boolean fast, int videoMaxRate) {
        int mask = configuration.getBitSet32(bitSet32Key);
        DefaultEncoderFactory encoderFactory = new DefaultEncoderFactory(type, mask);
        // 1: export, 0: import
        if (type == 1) {
            String videoX264Options = configuration.getString(Keys.EXPORTER_VIDEO_X264_OPTIONS);
            if (videoX264Options != null) {
                encoderFactory.setX264EncoderOptions(updateX264Options(videoX264Options, fast, videoMaxRate));
            }
            String videoMediaCodecOptions = configuration.getString(Keys.EXPORTER_VIDEO_MEDIA_CODEC_OPTIONS);
            if (videoMediaCodecOptions != null) {
                encoderFactory.setVideoMediaCodecOptions(videoMediaCodecOptions);
            }
            // Set in every case, unlike the option strings, which are applied only when
            // configured.
            encoderFactory.setExportAudioBitrate(configuration.getInteger(Keys.EXPORTER_AUDIO_BITRATE));
        } else if (type == 0) {
            String videoX264Options = configuration.getString(Keys.IMPORTER_VIDEO_X264_OPTIONS);
            if (videoX264Options != null) {
                encoderFactory.setX264EncoderOptions(updatePreset(videoX264Options, fast));
            }
        }
        return encoderFactory;
    }

    /**
     * A 14-digit local timestamp, a dash and 6 random letters or digits make 21 characters. Two
     * ids made in the same second differ only in the random part.
     */
    static String generateMissionId() {
        return getCurrentDateFormat() + "-" + getRandomString(6);
    }

    static Single<Bitmap> getPosterImageInternal(SessionClient common) {
        DefaultSessionClient sessionClient = (DefaultSessionClient) common;
        TixelDocument document = sessionClient.getProject().getDocument();
        VideoTrack videoTrack = ProjectCompat.findFirstVideoTrack(document);

        if (videoTrack == null) {
            return Single.error(new NullPointerException("no video track"));
        }

        final String source = videoTrack.getPath();
        // The in point is scaled by 1000 and truncated to int to give the time passed as timeUs.
        final int timeUs = (int) (videoTrack.getInPoint() * 1000.0F);

        // Path and time are captured now, but the frame is decoded only when the Single is
        // subscribed, on whatever scheduler the caller picks.
        return Single.fromCallable(() -> MediaMetadataSupport.getKeyFrame(source, timeUs, -1));
    }

    private static String getCurrentDateFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }

    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the length of the alphabet string, so every index it returns is valid.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    private static String updateX264Options(String options, boolean fast, int videoMaxRate) {
        if (fast) {
            options = options.replace("preset=veryfast", "preset=ultrafast");
        }

        if (videoMaxRate > 0) {
            // Only the literal maxrate=4000000 is replaced. For example, videoMaxRate 2000000
            // turns it into maxrate=2000000, while a string with any other maxrate stays as it is.
            options = options.replace("maxrate=4000000", "maxrate=" + videoMaxRate);
        }
        return options;
    }

    private static String updatePreset(String options, boolean fast) {
        if (!TextUtils.isEmpty(options) && fast) {
            // Replaces the bare word only, so options that already use ultrafast, or lack
            // veryfast, pass through unchanged.
            options = options.replace("veryfast", "ultrafast");
        }
        return options;
    }
}
