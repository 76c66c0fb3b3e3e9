package com.taobao.taopai.camera.v1;

/**
 * Base of the camera-1 metadata sets, such as CameraCharacteristics1; the sets hold their own
 * values, so it adds no members.
 */
public abstract class CameraMetadata1 {
}
