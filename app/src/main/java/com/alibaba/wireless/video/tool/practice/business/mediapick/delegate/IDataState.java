/*
 * Single-query contract: an implementor reports, as a boolean, whether the selected media is an
 * image.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.delegate;

public interface IDataState {
    boolean isSelectedImage();
}
