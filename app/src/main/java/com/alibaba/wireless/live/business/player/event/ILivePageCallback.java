/*
 * Declares a single no-argument notification, leftSlide, for a live page implementer.
 */
package com.alibaba.wireless.live.business.player.event;

public interface ILivePageCallback {

    void leftSlide();
}
