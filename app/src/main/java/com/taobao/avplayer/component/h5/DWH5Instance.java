package com.taobao.avplayer.component.h5;

import com.taobao.avplayer.core.component.IDWComponentInstance;

/**
 * Marker type with no members that only satisfies IDWComponentInstance.
 */
public class DWH5Instance implements IDWComponentInstance {
}
