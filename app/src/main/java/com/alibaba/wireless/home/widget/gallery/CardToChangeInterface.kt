/*
 * Gives the gallery's current card index to the auto-scroll loop.
 */
package com.alibaba.wireless.home.widget.gallery

public interface CardToChangeInterface {
    val nowPosition: Int
}
