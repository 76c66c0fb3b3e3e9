/*
 * Describes one detection step by its ABDetectType and whether it is enabled.
 */
package app.detect.config;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;

public interface DetectConfig {

    ABDetectType getDetectType();

    boolean isEnabled();
}
