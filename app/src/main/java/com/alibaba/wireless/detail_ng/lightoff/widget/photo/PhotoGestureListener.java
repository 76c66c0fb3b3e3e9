package com.alibaba.wireless.detail_ng.lightoff.widget.photo;

/**
 * What a photo view hands to its PhotoTouchHandler to receive drags, flings and pinches.
 */
public interface PhotoGestureListener extends OnGestureListener {
}
