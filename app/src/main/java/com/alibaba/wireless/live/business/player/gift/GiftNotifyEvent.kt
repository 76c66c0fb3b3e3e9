/*
 * Declares an empty gift notify event class that carries no data.
 */
package com.alibaba.wireless.live.business.player.gift

class GiftNotifyEvent {}
