/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package com.taobao.taolive.sdk.ui.overlay;

public interface IObserverBackgroundState {
}
