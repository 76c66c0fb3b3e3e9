/*
 * Per-session services for detection: business token, event listener, encryption with key and IV
 * names, plus TrackLogger logging.
 */
package app.detect.config;

import app.track.TrackLogger;

import com.alibaba.security.realidentity.RPEventListener;

public interface DetectSession extends TrackLogger {

    String getBizToken();

    RPEventListener getEventListener();

    byte[] encrypt(byte[] data, String configKey, String ivKey);
}
