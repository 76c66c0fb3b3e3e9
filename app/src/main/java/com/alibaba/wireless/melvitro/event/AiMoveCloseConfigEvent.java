/*
 * Declares an empty class with no fields or methods.
 */
package com.alibaba.wireless.melvitro.event;

public class AiMoveCloseConfigEvent {
}
