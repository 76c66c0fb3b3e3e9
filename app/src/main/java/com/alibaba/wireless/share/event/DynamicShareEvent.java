/*
 * Event payload carrying an image string and a dynamic share model.
 */
package com.alibaba.wireless.share.event;

import com.alibaba.wireless.share.model.DynamicShareModel;

public class DynamicShareEvent {
    public String image;

    public DynamicShareModel dynamicShareModel;
}
